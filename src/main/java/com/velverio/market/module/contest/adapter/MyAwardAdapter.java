/*
 * Shows one won prize as a single text row of title, amount and time, recolored for the current
 * skin on each bind.
 */
package com.velverio.market.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.contestService.response.ResponseMyPrize;
import io.nlopez.smartadapters.views.BindableLinearLayout;

/**
 * A prize the user won in a match.
 */
public class MyAwardAdapter extends BindableLinearLayout<ResponseMyPrize.DataBean> {

    private TextView text;

    public MyAwardAdapter(Context context) {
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
        // Found once after inflation; bind relies on this having run first.
        text = (TextView) findViewById(R.id.contest_row_text);
    }

    @Override
    public void bind(final ResponseMyPrize.DataBean item) {
        // Recolored on every bind, before the text is set, because the same row can be reused for
        // another prize after a skin change.
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        // Title Weekly, amount 500 and time t read Weekly  500  t.
        text.setText(item.getTitle() + "  " + item.getAmount() + "  " + item.getTime());
    }
}
