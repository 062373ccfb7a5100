/*
 * Shows one week label as a text row, and reports a tap on the row, with its position and label,
 * to the list's item-action listener.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;

import io.nlopez.smartadapters.views.BindableLinearLayout;

/**
 * A week to choose in the week picker.
 */
public class SelectWeekAdapter extends BindableLinearLayout<String> {

    private TextView text;

    public SelectWeekAdapter(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contest_text_row;
    }

    @Override
    public void onViewInflated() {
        text = (TextView) findViewById(R.id.contest_row_text);
    }

    @Override
    public void bind(final String item) {
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        text.setText(item);
        // Set again on each bind so the handler captures the label shown now, not the one from an
        // earlier bind of this row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is read at tap time, which gives the row's current place in the
                // list.
                notifyItemAction(getPosition(), item, v);
            }
        });
    }
}
