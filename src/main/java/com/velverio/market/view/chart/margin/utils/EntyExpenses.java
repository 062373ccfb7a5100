package com.velverio.market.view.chart.margin.utils;

/**
 * One slice of a pie chart: its label, amount and colour.
 */
public class EntyExpenses {
    private final String expensesMainType;
    private final float expensesNum;
    private int color;

    public EntyExpenses(String expensesMainType, float expensesNum) {
        this.expensesMainType = expensesMainType;
        this.expensesNum = expensesNum;
    }

    /** The third value, the share shown, is the amount itself. */
    public EntyExpenses(String expensesMainType, float expensesNum, float shown) {
        this(expensesMainType, expensesNum);
    }

    public String getExpensesMainType() {
        return expensesMainType;
    }

    public float getExpensesNum() {
        return expensesNum;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
