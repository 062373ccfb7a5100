/*
 * Binds one contest trade row whose text shows the user, stock name and code, price and volume. A
 * tap and a long press are passed to the smart adapter as actions 5 and 4, together with the item
 * and view.
 */
package com.velverio.market.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.velverio.market.R;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import io.nlopez.smartadapters.views.BindableLinearLayout;

/**
 * A trade of a contest player: a tap opens the stock (5), a long press the player's page (4).
 */
public class HomeDynamicListAdapter extends BindableLinearLayout<ResponseMatchDynamic.DataBean.ListBean> {

    private TextView text;

    public HomeDynamicListAdapter(Context context) {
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
    public void bind(final ResponseMatchDynamic.DataBean.ListBean item) {
        // The skin colour is applied on every bind, so a reused row follows the current night-skin
        // setting.
        ChangeSkinUtils.getInstance().setBase333Color(text, BaseConfig.IS_NIGHT_SKIN);
        // A trade by user "u1" of "ABC(00001)" at 300 for 100 reads "u1  ABC(00001)  300 x 100".
        text.setText(item.getUnm() + "  " + item.getName() + "(" + item.getCode() + ")  " + item.getPrice() + " x " + item.getVol());
        // Listeners are replaced on every bind, so a reused row reports its current item, not the
        // one it showed before.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(5, item, v);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                notifyItemAction(4, item, v);
                // Returning true consumes the long press, so no click action 5 follows it.
                return true;
            }
        });
    }
}
