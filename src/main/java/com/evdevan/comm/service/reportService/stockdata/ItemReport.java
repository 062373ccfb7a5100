/*
 * Holds one quote snapshot: ten price levels on each side with their volumes and broker counts,
 * the day's prices and figures, after-hours fields and several text fields. The two price arrays
 * start filled with NaN through noPrices, while the volume and broker-count arrays and all scalars
 * start at zero and the strings start empty.
 */
package com.evdevan.comm.service.reportService.stockdata;

public class ItemReport {
    /** Ten levels each; a price level without a quote is NaN (shown as "--"). */
    public float[] m_buyPrice = noPrices();
    public float m_prevclose;
    public float[] m_sellPrice = noPrices();
    /**
     * Volumes start at 0, not NaN, so an unquoted level reads as zero volume beside its NaN price.
     */
    public int[] m_sellVol = new int[10];
    public int[] m_buyVol = new int[10];
    public int[] m_buyBrokersCount = new int[10];
    public int[] m_sellBrokersCount = new int[10];
    public int m_time;
    public int m_date;
    public float m_chgPer;
    public float m_chg;
    public float m_nominal;
    public float m_shakePer;
    public double m_shares;
    public float m_yj;
    public double m_totalValue;
    public float m_hsl;
    public String usAfterAlltime = "";
    public float usAfterZdf;
    public float usAfterPrice;
    public float usAfterZd;
    public int usAfterType;
    public float m_open;
    public float m_high;
    public float m_low;
    public float m_h52;
    public float m_l52;
    public float m_ssl;
    public float m_mgsy;
    public float m_bs;
    public String implvol = "";
    public float limited_price_up;
    public float limited_price_down;
    public int m_dq;
    public double m_turnover;
    public String jhlb = "";
    public int m_lot;
    public float m_zxl;
    public double m_ltz;
    public long m_lp;
    public long m_wp;
    public float m_lb;
    public int m_csz;
    public int m_cpp;
    public int m_cxd;
    public String stockCode = "";
    public int m_sgt;
    public int m_hgt;
    public int kcPanHouStatus;
    public String jnzZgStockCode = "";
    public String stockName = "";
    public int yspwl;
    public int yspnx;
    public float kcPanHouCJL;
    public float kcPanHouCJE;
    public String m_freeText = "";
    public String shc_msg = "";

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Returns a new array on every call, so each instance and each side gets its own ten slots;
     * one shared array would let a write to the buy prices change the sell prices as well.
     */
    private static float[] noPrices() {
        float[] prices = new float[10];
        java.util.Arrays.fill(prices, Float.NaN);
        return prices;
    }
}
