package com.evdevan.comm.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.LoadingDialog;

/**
 * The base of the modules' fragments: the context it is attached to, the user's session, and a
 * loading dialog.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    public JYB_User mUserContext;
    private LoadingDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mUserContext = JYB_User.getInstance(context);
    }

    /** The logged-in user's id, "" when none. */
    public String getUseId() {
        return JYB_User.getInstance(context).getString("uid", "");
    }

    public RequestSmart putSession(RequestSmart request) {
        return AccountUtils.putSession(context, request);
    }

    public Request putSession(Request request) {
        return AccountUtils.putSession(context, request);
    }

    /** Shows one loading dialog; repeated calls do not stack dialogs. */
    protected void showLoadingDialog(Context context) {
        if (loading == null) {
            loading = new LoadingDialog(context);
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    protected void closeLoadingDialog() {
        if (loading != null) {
            loading.cancel();
        }
    }
}
