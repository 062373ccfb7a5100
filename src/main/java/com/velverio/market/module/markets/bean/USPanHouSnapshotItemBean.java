package com.velverio.market.module.markets.bean;

/**
 * The extended-hours snapshot of a US stock (RDS ItemSnapshotBA rows and 11075 pushes): last
 * price, previous close, change, high, low, volume, turnover, time (HHmmss), the session
 * (period 1 pre-market, 2 after-hours), whether it applies now (trigger 1), the best bid and ask
 * (mj price, ml volume, jys exchange) and the element type of the push (5 and 6 carry depth).
 */
public class USPanHouSnapshotItemBean {
    public int elemType;
    private String code = "";
    private float xj;
    private float zs;
    private float zd;
    private float zdf;
    private float hi;
    private float lo;
    private double zl;
    private double ze;
    private int time;
    private int period;
    private int trigger;
    private float mj0;
    private float mj1;
    private int ml0;
    private int ml1;
    private String jys0 = "";
    private String jys1 = "";

    public String getCode() {
        return code;
    }

    public float getXj() {
        return xj;
    }

    public float getZs() {
        return zs;
    }

    public float getZd() {
        return zd;
    }

    public float getZdf() {
        return zdf;
    }

    public float getHi() {
        return hi;
    }

    public float getLo() {
        return lo;
    }

    public double getZl() {
        return zl;
    }

    public double getZe() {
        return ze;
    }

    public int getTime() {
        return time;
    }

    public int getPeriod() {
        return period;
    }

    public int getTrigger() {
        return trigger;
    }

    public float getMj0() {
        return mj0;
    }

    public float getMj1() {
        return mj1;
    }

    public int getMl0() {
        return ml0;
    }

    public int getMl1() {
        return ml1;
    }

    public String getJys0() {
        return jys0;
    }

    public String getJys1() {
        return jys1;
    }

    @Override
    public String toString() {
        return code + " period " + period + " trigger " + trigger + " xj " + xj + " zs " + zs + " time " + time;
    }
}
