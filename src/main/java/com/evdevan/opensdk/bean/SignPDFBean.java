package com.evdevan.opensdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PDF the customer is to confirm: its title (the Base64 content is handed over in
 * JybOpenConstants.pdf_base64, too large for an Intent).
 */
public class SignPDFBean implements Parcelable {
    public String title;

    public SignPDFBean() {
    }

    private SignPDFBean(Parcel in) {
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignPDFBean> CREATOR = new Creator<SignPDFBean>() {
        @Override
        public SignPDFBean createFromParcel(Parcel in) {
            return new SignPDFBean(in);
        }

        @Override
        public SignPDFBean[] newArray(int size) {
            return new SignPDFBean[size];
        }
    };
}
