package com.evdevan.opensdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PDF the customer is to confirm: its title and Base64 content. Only the title travels in an Intent; the
 * content is handed over in JybOpenConstants.pdf_base64.
 */
public class SignPDFBean implements Parcelable {
    public String title;
    public transient String pdfBase64;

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
