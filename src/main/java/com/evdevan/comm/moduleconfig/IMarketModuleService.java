/*
 * Declares what the market module exposes as an ARouter provider, so callers fetch the
 * implementation by interface rather than by class. Quote pushes are set up and torn down through
 * separate register and unregister calls that take the same stock code or code list.
 */
package com.evdevan.comm.moduleconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import com.alibaba.android.arouter.facade.template.IProvider;
import java.util.ArrayList;

/**
 * The services of the market module that other modules reach through ARouter.
 */
public interface IMarketModuleService extends IProvider {

    void adClickToPage(Context context, String type, String value);

    /**
     * Same as the form above, plus the title of the page it opens.
     */
    void adClickToPage(Context context, String type, String value, String title);

    void share(Activity context, Bitmap bitmapFromView, String url, String title);

    void goToLoginAndNext(Context context, Class<?> clazz, Intent intent);

    void getTradeAbidASK5(Activity activity, String currentStockCode);

    void unRegisterBidASK5(String currentStockCode);

    void registerLastPrice(Activity activity, ArrayList<String> lastPriceCode);

    void unRegisterLastPrice(ArrayList<String> lastPriceCode);

    void startOpenAccountUrl(String url);

    void anonymousLogin();

    void reConnectRDS();

    /** The market module's login screen. */
    Class<?> getLoginClass() throws ClassNotFoundException;
}
