package com.velverio.market.module.personal.adapter;

import android.view.View;

/**
 * Told when a row of a list is long-pressed.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
