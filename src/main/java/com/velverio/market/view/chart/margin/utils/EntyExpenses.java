package com.velverio.market.view.chart.margin.utils;

/**
 * One slice of a pie chart: its label and amount.
 */
public class EntyExpenses {
    private final String expensesMainType;
    private final float expenses;

    public EntyExpenses(String expensesMainType, float expenses) {
        this.expensesMainType = expensesMainType;
        this.expenses = expenses;
    }

    public String getExpensesMainType() {
        return expensesMainType;
    }

    public float getExpenses() {
        return expenses;
    }
}
