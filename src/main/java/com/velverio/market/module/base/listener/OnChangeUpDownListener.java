package com.velverio.market.module.base.listener;

/**
 * Told the sort order (asc 1 ascending, 0 descending) and the column a rank list header asks for.
 */
public interface OnChangeUpDownListener {
    void onUpDown(int asc, int index);
}
