package com.evdevan.comm.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The base of the modules' fragments: keeps the context it is attached to.
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
