package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velverio.market.R;

import io.nlopez.smartadapters.views.BindableFrameLayout;

/** The "add a picture" cell of a picture grid (an empty path); a tap is reported as ACTION_ADD. */
public class AddImageAdapter extends BindableFrameLayout<String> {
    public static final int ACTION_ADD = 1;

    public AddImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_add_image;
    }

    @Override
    public void bind(String path) {
        ImageView iv = (ImageView) findViewById(R.id.iv_add_image);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(ACTION_ADD);
            }
        });
    }
}
