/*
 * Models one row of a stock list, mostly as public fields, with getters and setters for some of
 * them. Equality and hashing rest on m_code alone, so collections treat a refreshed copy of a row
 * as the same entry. clone makes a field-by-field copy through Object.clone.
 */
package com.evdevan.comm.service.reportService.stockdata;

import java.io.Serializable;

/**
 * A row of the watch list and the quote lists: code, name, price and change, the day's figures,
 * the after-hours price of US stocks, and the user's holding.
 */
public class StockInList implements Serializable, Cloneable {
    /**
     * This is the row's identity: equals and hashCode read only this field.
     */
    public String m_code = "";
    public String m_name = "";
    public String m_type = "";
    public String marketCode = "";
    public String m_org = "";
    public float m_price;
    public float m_chg;
    public float m_chgRatio;
    public float m_zs;
    public float m_jk;
    public float m_zg;
    public float m_zd;
    public float m_zf;
    public float m_syl;
    public float m_zxl;
    public float m_hsl;
    /**
     * m_sz, m_cje and m_cjl are held as strings rather than numbers, so they are stored as given
     * and no arithmetic is done on them here.
     */
    public String m_sz = "";
    public String m_cje = "";
    public String m_cjl = "";
    public float m_avg_price;
    public float m_msje;
    public String m_msgs = "";
    public String m_lt = "";
    public float m_qty;
    public float m_qty_t1;
    public float m_qty_t2;
    public int status;
    public int halt;
    public int m_sgt;
    public int m_hgt;
    public int m_bbi;
    /**
     * The after-hours values are kept apart from m_price and are set through their own setters.
     */
    public float m_panhouPrice;
    public float m_panhouchg;
    public float m_panhouchgRatio;
    /**
     * Both flags have getters, but only delayed has a setter, so showAIH can be changed only by
     * writing the field directly.
     */
    public boolean delayed;
    public boolean showAIH;

    public String getM_code() {
        return m_code;
    }

    public float getM_price() {
        return m_price;
    }

    public void setM_price(float price) {
        this.m_price = price;
    }

    public void setM_chg(float chg) {
        this.m_chg = chg;
    }

    /**
     * Sets price, change and change ratio in one call, so a refresh can update all three together
     * instead of calling the three separate setters.
     */
    public void setPriceData(float price, float chg, float chgRatio) {
        this.m_price = price;
        this.m_chg = chg;
        this.m_chgRatio = chgRatio;
    }

    public void setM_chgRatio(float chgRatio) {
        this.m_chgRatio = chgRatio;
    }

    public int getM_bbi() {
        return m_bbi;
    }

    public String getM_msgs() {
        return m_msgs;
    }

    public void setM_cje(String cje) {
        this.m_cje = cje;
    }

    public void setM_cjl(String cjl) {
        this.m_cjl = cjl;
    }

    public void setM_syl(float syl) {
        this.m_syl = syl;
    }

    public void setM_zxl(float zxl) {
        this.m_zxl = zxl;
    }

    public void setM_hsl(float hsl) {
        this.m_hsl = hsl;
    }

    public void setM_sz(String sz) {
        this.m_sz = sz;
    }

    public void setM_zg(float zg) {
        this.m_zg = zg;
    }

    public void setM_zd(float zd) {
        this.m_zd = zd;
    }

    public void setM_zf(float zf) {
        this.m_zf = zf;
    }

    public void setM_msje(float msje) {
        this.m_msje = msje;
    }

    public float getM_panhouPrice() {
        return m_panhouPrice;
    }

    public void setM_panhouPrice(float price) {
        this.m_panhouPrice = price;
    }

    public void setM_panhouchg(float chg) {
        this.m_panhouchg = chg;
    }

    public void setM_panhouchgRatio(float ratio) {
        this.m_panhouchgRatio = ratio;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public boolean isShowAIH() {
        return showAIH;
    }

    /** A row is its stock: a refreshed quote (a new object) still stands for the row of its code, which the list's menu removes or moves. */
    @Override
    public boolean equals(Object o) {
        // String.valueOf keeps a null m_code from throwing, and two rows whose codes are both null
        // compare equal. All other fields are ignored, so two rows coded "E00939" with different
        // prices are equal.
        return o instanceof StockInList && String.valueOf(m_code).equals(String.valueOf(((StockInList) o).m_code));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf text that equals compares, so equal rows share a hash.
        // Changing m_code after a row is in a HashSet would leave it under its old hash.
        return String.valueOf(m_code).hashCode();
    }

    @Override
    public StockInList clone() throws CloneNotSupportedException {
        // super.clone copies every field. All fields are primitives or Strings, so the copy shares
        // nothing mutable with the original. Because the class implements Cloneable, Object.clone
        // does not throw here, though the signature still declares the exception.
        return (StockInList) super.clone();
    }
}
