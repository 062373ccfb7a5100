/*
 * Base fragment that gives screens the same request-parameter helpers and loading-dialog handling
 * as the activity base. context is captured in onAttach, and each helper fetches the preference
 * store from it or from getActivity on every call, so they need the fragment to be attached. The
 * helpers copy uid, session token, app id, version and client id into a BaseRequest2 or a new
 * UserRequest.
 */
package com.ixnelia.gmm.tradebookmodule.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.ixnelia.gmm.tradebookmodule.util.DeviceInfo;
import com.fennoto.basebrokers.request.BaseRequest2;
import com.fennoto.basebrokers.request.UserRequest;
import com.fennoto.basebrokers.common.PrefsStore;

public class BaseFragment extends Fragment {

    protected int pageMode;
    protected int pageFlag = 0;
    /**
     * Set in onAttach and null before attachment, so the helpers below need the fragment attached.
     */
    protected Context context;
    private PrefsStore brokerHelper;
    private LoadingDialog2 loadingDialog;

    public BaseFragment() {
        // pageMode defaults to 1 for every instance.
        this.pageMode = 1;
    }

    /**
     * Uses the Activity overload of onAttach to keep the host activity as the context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resolves strings through Fragment.getString, which needs the fragment attached to a host,
     * while the client id comes from getActivity.
     */
    public BaseRequest2 attachSessionParams(BaseRequest2 request) {
        this.brokerHelper = PrefsStore.getInstance(this.context);
        request.sessionToken = this.brokerHelper.getString("session", "");
        request.appId = "org_" + this.getString(R.string.gmm_private_broker_key).toLowerCase() + "";
        request.version = this.getString(R.string.version_name);
        request.clientId = DeviceInfo.getDeviceInfo(this.getActivity());
        return request;
    }

    /**
     * Like the activity version but without language, and strings come from the stored context.
     * uid is filled only for UserRequest instances, and the preference store is fetched again on
     * each call.
     */
    public <T extends BaseRequest2> T attachCommonParams(T request) {
        this.brokerHelper = PrefsStore.getInstance(this.context);
        if (request instanceof UserRequest) ((UserRequest) request).uid = this.brokerHelper.getString("uid", "");
        request.sessionToken = this.brokerHelper.getString("session", "");
        request.appId = "org_" + this.context.getString(R.string.gmm_private_broker_key).toLowerCase() + "";
        request.version = this.context.getString(R.string.version_name);
        request.clientId = DeviceInfo.getDeviceInfo(this.getActivity());
        return request;
    }

    /**
     * Builds a new UserRequest whose uid, session, version and client id are read from the stored
     * context's preferences and resources.
     */
    public UserRequest buildRequestParams() {
        UserRequest request = new UserRequest();
        this.brokerHelper = PrefsStore.getInstance(this.context);
        request.uid = this.brokerHelper.getString("uid", "");
        request.sessionToken = this.brokerHelper.getString("session", "");
        request.appId = "" + "".toLowerCase() + "";
        request.version = this.context.getString(R.string.version_name);
        request.clientId = DeviceInfo.getDeviceInfo(this.context);
        return request;
    }

    /**
     * Reads uid through getActivity rather than the stored context, and yields an empty string
     * when none is stored.
     */
    public String getUserId() {
        this.brokerHelper = PrefsStore.getInstance(this.getActivity());
        String uid = this.brokerHelper.getString("uid", "");
        if(TextUtils.isEmpty(uid)) {
            return uid;
        } else {
            return uid;
        }
    }

    /**
     * The dialog is bound to the context passed on the first call; later contexts are ignored
     * because the instance is reused.
     */
    protected void showLoading(Context context) {
        if(this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog2(context);
        }
        if(!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }

    }

    protected void hideLoading() {
        if(this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }

    }

    /**
     * Same window-leak guard as the activity base: it dismisses only while the dialog's owning
     * activity is alive.
     */
    public void dismissDialogSafely(Dialog dialog) {
        if(dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
            if(context instanceof Activity) {
                if(!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }

    }
}
