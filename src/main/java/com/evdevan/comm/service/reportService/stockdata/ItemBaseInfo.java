package com.evdevan.comm.service.reportService.stockdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A quote as the lists hand it to the detail screens: item code, name, type, the change ratio
 * and prices, where the screen was opened from, and the last change of the BBI signal.
 */
public class ItemBaseInfo implements Serializable, Parcelable {
    public String m_itemcode = "";
    public String m_name = "";
    public String m_type = "";
    public float zdf;
    public float m_zxj;
    public float m_prevclose;
    public String m_pageComeFrom = "";
    public int m_bbi;
    public long bbiTime;
    /** The trading status of the stock, 0 normal. */
    public int status;
    /** The listing date, yyyyMMdd. */
    public int m_listingdate;

    public ItemBaseInfo() {
    }

    public ItemBaseInfo(String itemcode, String name, String type) {
        this.m_itemcode = itemcode;
        this.m_name = name;
        this.m_type = type;
    }

    public ItemBaseInfo(String itemcode, String name, String type, float zdf) {
        this(itemcode, name, type);
        this.zdf = zdf;
    }

    protected ItemBaseInfo(Parcel in) {
        m_itemcode = in.readString();
        m_name = in.readString();
        m_type = in.readString();
        zdf = in.readFloat();
        m_zxj = in.readFloat();
        m_prevclose = in.readFloat();
        m_pageComeFrom = in.readString();
        m_bbi = in.readInt();
        bbiTime = in.readLong();
        status = in.readInt();
        m_listingdate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_itemcode);
        dest.writeString(m_name);
        dest.writeString(m_type);
        dest.writeFloat(zdf);
        dest.writeFloat(m_zxj);
        dest.writeFloat(m_prevclose);
        dest.writeString(m_pageComeFrom);
        dest.writeInt(m_bbi);
        dest.writeLong(bbiTime);
        dest.writeInt(status);
        dest.writeInt(m_listingdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemBaseInfo> CREATOR = new Creator<ItemBaseInfo>() {
        @Override
        public ItemBaseInfo createFromParcel(Parcel in) {
            return new ItemBaseInfo(in);
        }

        @Override
        public ItemBaseInfo[] newArray(int size) {
            return new ItemBaseInfo[size];
        }
    };
}
