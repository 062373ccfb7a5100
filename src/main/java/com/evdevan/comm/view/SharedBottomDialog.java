package com.evdevan.comm.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.evdevan.comm.R;

/**
 * Bottom sheet with the share entries (WeChat, WeChat moments, Facebook) and cancel; a tap goes
 * to the caller's listener, which tells the entries apart by view id and closes the sheet.
 */
public class SharedBottomDialog extends BottomSheetDialog {

    public SharedBottomDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        View rootView = View.inflate(context, R.layout.subject_bottom_share_pop, null);
        rootView.findViewById(R.id.wechat).setOnClickListener(listener);
        rootView.findViewById(R.id.fridend_group).setOnClickListener(listener);
        rootView.findViewById(R.id.facebook).setOnClickListener(listener);
        rootView.findViewById(R.id.cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.blankLayout).setVisibility(View.GONE);
        if (!context.getResources().getBoolean(R.bool.is_need_facebook_share)) {
            rootView.findViewById(R.id.ll_facebook).setVisibility(View.GONE);
        }
        setContentView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
