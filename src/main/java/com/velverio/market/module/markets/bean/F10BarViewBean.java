package com.velverio.market.module.markets.bean;

/**
 * One bar of the money-flow chart: its place (1 main in, 2 retail in, 3 main out, 4 retail
 * out), value, colour, name and the amount as shown.
 */
public class F10BarViewBean {
    public int type;
    public float value;
    public int color;
    public String name;
    public String money;

    public F10BarViewBean(int type, float value, int color, String name, String money) {
        this.type = type;
        this.value = value;
        this.color = color;
        this.name = name;
        this.money = money;
    }
}
