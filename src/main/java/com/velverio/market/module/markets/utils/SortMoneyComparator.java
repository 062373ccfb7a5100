package com.velverio.market.module.markets.utils;

import com.velverio.market.view.chart.margin.utils.EntyExpenses;

import java.util.Comparator;

/**
 * Orders the slices of the money-flow pie by amount, largest first.
 */
public class SortMoneyComparator implements Comparator<EntyExpenses> {
    @Override
    public int compare(EntyExpenses a, EntyExpenses b) {
        return Float.compare(b.getExpensesNum(), a.getExpensesNum());
    }
}
