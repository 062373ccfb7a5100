/*
 * Sets up SDK-wide static state from the host Application. init starts a background lookup of the
 * client IP if none is cached and sets the card-scan license key to the package name. It then
 * records the application and data directory, reads the screen size, gives the shared request
 * manager its default parameters, and finally loads stored accounts and settings. The instance
 * getters and setters read and write the same static fields.
 */
package com.brirovo.trade;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brirovo.sdk.CardScanPlugin;
import com.brirovo.trade.network.TradeRequestManager;
import com.brirovo.trade.util.StorageUtil;
import com.brirovo.trade.request.DeviceIdProvider;
import com.brirovo.trade.request.TradeDataLoader;

public class TradeApp {
	public static Application application;//上下文对象
	public static int screenWidth;//屏幕宽度
	public static int screenHeight;//屏幕高度
	public static String dataDir;//根目录
	
	public static void init(Application mApp){
		EnvironmentConfig.getInstance();
		// The thread writes clientIp on its own and init does not wait for it, so clientIp may
		// still be empty when init returns.
		if(EnvironmentConfig.clientIp.equals("")){
			new Thread (new Runnable (){
				public void run(){
					EnvironmentConfig.clientIp = DeviceIdProvider.getClientIp();
				}
			}).start();
		}

        // Any Throwable from setting the license key is swallowed, so init goes on.
        try{
        	CardScanPlugin.licenseKey = mApp.getPackageName();
        }catch( Throwable t ){}
        
		// Stored before the steps below, which use the application.
		application = mApp;
		// A root directory R becomes R/kwldemo/, with the trailing slash.
		dataDir = StorageUtil.getRootDir(application) + "/"+UrlConstants.appDirName+"/";
		initScreenMetrics(application);
		initHttpClient(application);
		// Accounts and settings load last, after the request manager is set up.
		initModules(application);
	}//end of init
	
	private static void initModules(Application application) {
		TradeDataLoader.loadAccounts(application);
		TradeDataLoader.loadSettings(application);
	}

	/**
	 * Read once from the default display at init time; after that only the setters change these
	 * values.
	 */
	private static void initScreenMetrics(Application application) {
		final DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) application.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * The three name-value pairs are added to the shared manager after its init, so they are
	 * registered on the set-up instance.
	 */
	private static void initHttpClient(Application application) {
		TradeRequestManager.getInstance().init(application);
		TradeRequestManager.getInstance().addParam("Accept", "application/json");
		TradeRequestManager.getInstance().addParam("Content-Type",
				"text/xml;charset=UTF-8");
		TradeRequestManager.getInstance().addParam("Accept-Encoding",
				"gzip,deflate");
	}

	public static Application getApplication() {
		return application;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		TradeApp.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		TradeApp.screenHeight = screenHeight;
	}

	public static String getDataDir() {
		return dataDir;
	}

	public void setDataDir(String dataDir) {
		TradeApp.dataDir = dataDir;
	}
}
