/*
 * Static helpers for stock screens: they format large numbers with unit tiers chosen by the app
 * language, turn item codes into display codes and currency codes, and open the stock detail
 * pager. Item codes carry their market as the first character, so most code helpers strip or read
 * that character. US session status is cached in a static string, is filled from PortfolioLogic
 * state when empty, and is mapped to small integer types. BBI values are kept in a preferences map
 * with the time of each change.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 股票相关工具类
 *
 */
public class StockUtil {

	/** 千 */
	private static final int thousand = 1000;
	/** 万 */
	private static final int tenThousand = 10000;
	/** 百万 */
	private static final int million = 1000000;
	/** 亿 */
	private static final int hundredMillion = 100000000;
	/** 十亿 */
	private static final int billion = 1000000000;

	/**
	 * Each formatting method declares its own local sdf, which shadows this shared field.
	 */
	private static DecimalFormat sdf = new DecimalFormat();
	/**
	 * 美股开盘状态 （休市或盘后:H,盘前:Q,盘中:T）
	 */
	private static String USMarkterStatus = "";

	/**
	 * NaN becomes "--"; other values use Float's own text form, so 12.5f gives "12.5" and very
	 * large values may print in exponent form such as "1.0E7".
	 */
	public static String getPrice(float n) {
		if (Float.isNaN(n))
			return "--";
		else
			return String.valueOf(n);
	}

	/**
	 * Any parse failure gives "--", including null (NullPointerException) and non-numeric text;
	 * the string "NaN" parses and then gets "--" from the overload.
	 */
	public static String formatValueWithUnit(String strV) {

		try {
			double value = Double.valueOf(strV);
			return formatValueWithUnit(value);
		} catch (Exception e) {
			return "--";
		}
	}

	/**
	 * A tier applies only when the scaled value is strictly above 1, and inside a tier 100 units
	 * or more print as an integer, otherwise with two decimals. Negative numbers never pass a
	 * tier, so -5,000,000 prints as "-5000000.00".
	 */
	public static String formatValueWithUnit(double value) {
		if (Double.isNaN(value))
			return "--";
		DecimalFormat sdf = new DecimalFormat("##0.00");
		int langType = LanguageUtil.getInstance()
				.getLanguageType();
		// Language type 1 uses thousand-based tiers: for example, 2,500,000 gives milion = 2.5 and
		// prints "2.50" followed by BASE_HUNDERD_MILION.
		if (langType == 1) {
			double bilion = value / billion;
			if (bilion > 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			double milion = value / million;
			if (milion > 1) {
				if( (milion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}
			}
			// The thousand test is strict, so exactly 1000 gives thousand = 1, falls through and
			// prints "1000.00".
			double thousand = value / 1000.0D;
			if (thousand > 1) {
				if( (thousand/100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}
			}
		} else {
			// Other languages use hundred-million and ten-thousand tiers, labelled BASE_BILION and
			// BASE_MILION: 350,000,000 prints "3.50" plus BASE_BILION, and 25,000 prints "2.50"
			// plus BASE_MILION.
			double bilion = value / hundredMillion;
			if (bilion > 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			double wan = value / tenThousand;
			if (wan > 1) {
				if( (wan / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}
			}
		}
		// Reached when no tier matched; the two-decimal pattern is used, so 999 prints "999.00".
		return sdf.format(value);
	}

	public static String formatValueWithUnitNoFloat(double value) {
		if (Double.isNaN(value))
			return "--";
		DecimalFormat sdf = new DecimalFormat("##0.00");
		// Only the fallback at the end uses this integer pattern, so 999.6 prints "1000". Scaled
		// values under 100 units still get two decimals from the tier branches.
		sdf = new DecimalFormat("###");
		int langType = LanguageUtil.getInstance()
				.getLanguageType();
		if (langType == 1) {
			double bilion = value / billion;
			if (bilion > 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			double milion = value / million;
			if (milion > 1) {
				if( (milion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}
			}
			double thousand = value / 1000.0D;
			if (thousand > 1) {
				if( (thousand/100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}
			}
		} else {
			double bilion = value / hundredMillion;
			if (bilion > 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			double wan = value / tenThousand;
			if (wan > 1) {
				if( (wan / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}else{
					sdf = new DecimalFormat("##0.00");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}
			}
		}
		return sdf.format(value);
	}

	/**
	 * Uses "####.##", so trailing zeros are dropped (2.5 prints "2.5", 2.0 prints "2"). The
	 * billion and ten-thousand tiers start at exactly 1 unit, while the million and thousand tiers
	 * need more than 1.
	 */
	public static String formatValueWithUnit2(double value,String itemCode) {
		if (Double.isNaN(value))
			return "--";
		DecimalFormat sdf = new DecimalFormat("####.##");
		int langType = LanguageUtil.getInstance()
				.getLanguageType();
		if (langType == 1) {
			double bilion = value / billion;
			if (bilion >= 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("####.##");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			// With language type 1, exactly 1,000,000 gives milion = 1, which fails this test, so
			// it prints "1000" plus BASE_THOUSAND; exactly 1,000,000,000 prints "1" plus
			// BASE_BILION.
			double milion = value / million;
			if (milion > 1) {
				if( (milion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}else{
					sdf = new DecimalFormat("####.##");
					return sdf.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}
			}
			double thousand = value / 1000.0D;
			if (thousand > 1) {
				if( (thousand/100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}else{
					sdf = new DecimalFormat("####.##");
					return sdf.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}
			}
		} else {
			double bilion = value / hundredMillion;
			if (bilion >= 1) {
				if( (bilion / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}else{
					sdf = new DecimalFormat("####.##");
					return sdf.format(bilion) + LanguageTransferUtils.getInstance().BASE_BILION;
				}
			}
			double wan = value / tenThousand;
			if (wan >= 1) {
				if( (wan / 100) >= 1){
					sdf = new DecimalFormat("###");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}else{
					sdf = new DecimalFormat("####.##");
					return sdf.format(wan) + LanguageTransferUtils.getInstance().BASE_MILION;
				}
			}
		}
		// Unscaled SH and SZ values lose their decimals, so 123.45 prints "123" under
		// DecimalFormat's half-even rounding; codes from other markets keep up to two decimals.
		if(ReportBase.isSH(itemCode) || ReportBase.isSZ(itemCode)){
			sdf = new DecimalFormat("####");
		}
		return sdf.format(value);
	}

	/**
	 * Divides by 100 and prints an integer: 12,345 becomes 123.45 and prints "123".
	 */
	public static String formatValueWithUnitToA(double value) {
		if (Double.isNaN(value))
			return "--";
		DecimalFormat sdf = new DecimalFormat("#####");
		value = value/100.0D;
		return sdf.format(value);
	}
	public static String formatValueWithUnitMarket(float value) {
		// NaN is detected through the float's string form; the value is then widened to double and
		// printed with two decimals, so 0.5f gives "0.50".
		String str = "" + value;
		if (TextUtils.equals(str, "NaN"))
			return "--";
		DecimalFormat   sdf   =   new DecimalFormat("0.00");
		return sdf.format(value);

	}

	/**
	 * smallPattern formats fewer than 100 units, largePattern 100 units or more, and plainPattern
	 * the unscaled value. Each is a DecimalFormat pattern, so a malformed one throws
	 * IllegalArgumentException. The other languages take unit text from resources rather than
	 * LanguageTransferUtils.
	 */
	public static String formatValueWithUnit(double value, String smallPattern, String largePattern, String plainPattern) {
		if (Double.isNaN(value))
			return "--";
		DecimalFormat smallFormat = new DecimalFormat(smallPattern);
		DecimalFormat largeFormat = new DecimalFormat(largePattern);
		// For languages other than type 1, unit text comes from BaseApplication.context_language
		// resources, so that context must be set before the call.
		Resources resources = BaseApplication.context_language.getResources();
		String bilNum = resources.getString(R.string.base_bilion);
		String milNum = resources.getString(R.string.base_milion);

		int langType = LanguageUtil.getInstance().getLanguageType();
		if (langType == 1) {
			double bilion = value / billion;
			if (bilion > 1) {
				// The billion tier needs more than 100 units for largePattern, while the lower
				// tiers switch at exactly 100.
				if (bilion / 100 > 1) {
					return largeFormat.format(bilion) + bilNum;
				} else {
					return smallFormat.format(bilion) + bilNum;
				}
			}
			// In language type 1 the million and thousand tiers still take their suffixes from
			// LanguageTransferUtils; only the billion tier uses the resource string.
			double milion = value / million;
			if (milion > 1) {
				if ((milion / 100) >= 1) {
					return largeFormat.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				} else {
					return smallFormat.format(milion) + LanguageTransferUtils.getInstance().BASE_HUNDERD_MILION;
				}
			}
			double thousand = value / 1000.0D;
			if (thousand > 1) {
				if ((thousand / 100) >= 1) {
					return largeFormat.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				} else {
					return smallFormat.format(thousand) + LanguageTransferUtils.getInstance().BASE_THOUSAND;
				}
			}
		} else {
			double bilion = value / hundredMillion;
			if (bilion > 1) {
				if (bilion / 100 > 1) {
					return largeFormat.format(bilion) + bilNum;
				} else {
					return smallFormat.format(bilion) + bilNum;
				}
			}
			double wan = value / tenThousand;
			// Like the billion tier, this tier switches to largePattern only above 100 units, so
			// wan = 100 exactly still uses smallPattern.
			if (wan > 1) {
				if (wan / 100 > 1) {
					return largeFormat.format(wan) + milNum;
				} else {
					return smallFormat.format(wan) + milNum;
				}
			}
		}
		// Only built when no tier matched: values up to one unit of the lowest tier, and every
		// negative value.
		DecimalFormat plainFormat = new DecimalFormat(plainPattern);
		return plainFormat.format(value);
	}

	/**
	 * Drops the first character only when it is one of seven market-type characters; any other
	 * code is returned unchanged, and null or empty input comes back as given.
	 */
	public static String getStockCodeNoPrefix(String itemcode) {
		if (itemcode != null && itemcode.length() > 0) {
			char dt = itemcode.charAt(0);
			if (ReportBase.TTK_MARKET_TYPE_SZ == dt // 深圳
					|| ReportBase.TTK_MARKET_TYPE_SH == dt // 上海
					|| ReportBase.TTK_MARKET_TYPE_HK == dt // 香港
					|| ReportBase.TTK_MARKET_TYPE_US == dt // 美国
					|| ReportBase.TTK_MARKET_TYPE_SB == dt
					|| ReportBase.TTK_MARKET_TYPE_GF == dt
					|| ReportBase.TTK_MARKET_TYPE_GI == dt) {
				itemcode = itemcode.substring(1);
			}
		}
		return itemcode;
	}

	/**
	 * Maps market names to a one-letter prefix. CNY goes with the Shanghai group; null and unknown
	 * names give an empty string.
	 */
	public final static String marketCodeToPrefix(String market) {
		String prefix = "";
		if (market == null) {
			return prefix;
		} else if ("HKG".equals(market) || "HK".equals(market)) {
			prefix = "E";

		} else if ("USA".equals(market) || "US".equals(market)) {
			prefix = "N";

		} else if ("SZB".equals(market) || "SZA".equals(market) || "SZ".equals(market)) {
			prefix = "A";

		} else if ("SHB".equals(market) || "SHA".equals(market) || "SH".equals(market) || "CNY".equals(market)) {
			prefix = "B";
		}
		return prefix;
	}

	/**
	 * Checked in the order SZ, SH, HK, US; null, empty or unmatched codes give an empty string.
	 */
	public static String getPreMatketCode(String itemcode) {
		String stockCode = "";
		if (itemcode != null && itemcode.length() > 0) {
			if (ReportBase.isSZ(itemcode)) {
				stockCode = "SZ";
			} else if (ReportBase.isSH(itemcode)) {
				stockCode = "SH";
			} else if (ReportBase.isHK(itemcode)) {
				stockCode = "HK";
			} else if (ReportBase.isUS(itemcode)) {
				stockCode = "US";
			}
		}
		return stockCode;
	}

	/**
	 * Strips the market character, then appends a suffix chosen from the first character of the
	 * original code. There is no branch for the GF or GI types, so their codes come back without a
	 * suffix.
	 */
	public static String getStockCode(String itemcode) {
		String stockCode = getStockCodeNoPrefix(itemcode);
		char type = '\0';
		if (!TextUtils.isEmpty(stockCode)) {
			type = itemcode.charAt(0);
		}
		if (ReportBase.TTK_MARKET_TYPE_SZ == type) { // 深圳
			stockCode += ".SZ";
		} else if (ReportBase.TTK_MARKET_TYPE_SH == type) { // 上海
			stockCode += ".SH";
		} else if (ReportBase.TTK_MARKET_TYPE_HK == type) { // 香港
			stockCode += ".HK";
		} else if (ReportBase.TTK_MARKET_TYPE_US == type) { // 美国
			stockCode += ".US";
		} else if (ReportBase.TTK_MARKET_TYPE_SB == type) {
			stockCode += ".SB";
		}
		return stockCode;
	}

	/**
	 * Wraps the suffixed code from getStockCode in parentheses, giving "(" + code + ")".
	 */
	public static String getFormatStockCode(String itemCode) {
		String stockCode = getStockCode(itemCode);
		return "(" + stockCode + ")";
	}

	/**
	 * Shanghai and Shenzhen both map to CNY. For any other market type the stripped stock code is
	 * returned in place of a currency.
	 */
	public static String getCurrencyCode(String itemcode) {
		String stockCode = getStockCodeNoPrefix(itemcode);
		char type = '\0';
		if (itemcode.length() > 0) {
			type = itemcode.charAt(0);
		}
		if (ReportBase.TTK_MARKET_TYPE_SZ == type || ReportBase.TTK_MARKET_TYPE_SH == type) { // 深圳,上海
			stockCode = "CNY";
		} else if (ReportBase.TTK_MARKET_TYPE_HK == type) { // 香港
			stockCode = "HKD";
		} else if (ReportBase.TTK_MARKET_TYPE_US == type) { // 美国
			stockCode = "USD";
		}
		return stockCode;
	}

	/**
	 * 市场代码转为3位货币代码
	 *
	 * 如果为上海，显示CNY 如果为深圳，显示CNY 如果为港股，显示HKD 如果为美股，显示USD
	 */
	public static String getCurrencyCodeByMarket(String itemcode) {
		// The comparison runs on the value after getStockCodeNoPrefix; any input that matches none
		// of the four names is returned in that stripped form.
		String stockCode = getStockCodeNoPrefix(itemcode);
		if ("SZ".equals(stockCode) || "SH".equals(stockCode)) { // 深圳,上海
			stockCode = "CNY";
		} else if ("HK".equals(stockCode)) { // 香港
			stockCode = "HKD";
		} else if ("US".equals(stockCode)) { // 美国
			stockCode = "USD";
		}
		return stockCode;
	}

	/**
	 * The price is formatted through ReportBase.formatPrice for the item's market. Positive values
	 * get a "+" sign, negatives keep the formatter's "-", and zero has no sign.
	 */
	public static void setZDLNoColor(TextView text, String itemcode, float n) {
		String sValue = ReportBase.formatPrice(itemcode, n);
		if (Float.isNaN(n))
			text.setText("--");
		else {
			if (n > 0)
				text.setText("+" + sValue);
			else
				text.setText("" + sValue);
		}
	}

	/**
	 * Two decimals with a percent sign: 1.234 shows "+1.23%", and -0.5 shows "-0.50%".
	 */
	public static void setZDFNoColor(TextView text, float n) {
		String sValue = JNumber.formatFloat(n, "0.00");
		if (Float.isNaN(n))
			text.setText("--");
		else {
			if (n > 0)
				text.setText("+" + sValue + "%");
			else
				text.setText(sValue + "%");
		}
	}

	/**
	 * Wraps the name, code and type in a new ItemBaseInfo and goes through the single-item path.
	 */
	public static void startStockDetailActivity(Context context, String m_name, String m_itemcode, String m_subcode, String m_type) {
		ItemBaseInfo item = new ItemBaseInfo();
		item.m_name = m_name;
		item.m_itemcode = m_itemcode;
		item.m_type = m_type;
		startStockDetailActivity(context, item);
	}

	/**
	 * An empty list or an index at or past the end returns without opening anything.
	 */
	public static void startStockDetailActivity(Context context, int index, Vector<ItemBaseInfo> itemList) {
		if (itemList.isEmpty()) {
			return;
		}
		if (itemList.size() <= index) {
			return;
		}
		startStockDetailActivity(context, itemList.get(index));
	}

	/**
	 * Logs the item and opens it as the only page of a one-element list, at position 0.
	 */
	public static void startStockDetailActivity(Context context, ItemBaseInfo item) {
		LogUtils.d(item);
		ArrayList<ItemBaseInfo> itemList = new ArrayList<ItemBaseInfo>();
		itemList.add(item);

		startStockDetailActivity(context, 0, itemList);
	}

	/**
	 * Every overload ends here. The whole list goes to the pager so the user can swipe between
	 * items starting at position; out-of-range positions are ignored silently.
	 */
	public static void startStockDetailActivity(Context context, int position, ArrayList<ItemBaseInfo> itemList) {
		if (itemList.isEmpty()) {
			return;
		}
		if (itemList.size() <= position) {
			return;
		}
		BaseRouteConfig.startStockDetailsViewPagerActivity(position, itemList);
	}

	public static String formatAfterPoint(int longs) {
		String string = "";
		// Groups thousands with the default locale's separator, for example 1234567 gives
		// "1,234,567".
		DecimalFormat decimalFormat = new DecimalFormat("#,###");
		string = decimalFormat.format(longs);
		return string;
	}

	/**
	 * 是否权证或牛熊证
	 */
	public static boolean isWLNX(ItemBaseInfo item) {
		// True only for HK codes whose m_type is "W" or "N"; a null item or any other market gives
		// false.
		if (item != null) {
			if (ReportBase.isHK(item.m_itemcode)) {
				if ("W".equals(item.m_type)) {
					return true;
				} else if ("N".equals(item.m_type)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * m_bbi 有变化时记录时间并保存
	 */
	public static void saveBBIMapLogic(Context context, ItemBaseInfo item){
		// bbiTime is stamped only when the code is new or its m_bbi differs from the stored entry,
		// so an unchanged value keeps its first time. The map is written back on every call, and
		// write errors are printed, not thrown.
		HashMap bbiHashMap = JPreferences.getInstance(context).getBBIHashMapSP(context);
		if (bbiHashMap.containsKey(item.m_itemcode)) {
			ItemBaseInfo oldItem = (ItemBaseInfo) bbiHashMap.get(item.m_itemcode);
			if (oldItem.m_bbi != item.m_bbi) {
				item.bbiTime = System.currentTimeMillis();
				bbiHashMap.put(item.m_itemcode,item);
			}
		} else {
			item.bbiTime = System.currentTimeMillis();
			bbiHashMap.put(item.m_itemcode,item);
		}
		try {
			JPreferences.getInstance(context).saveBBIHashMapSP(context, bbiHashMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each exchange accepts a numeric code or a one-letter code; anything else is returned as
	 * given, and null becomes the string "null".
	 */
	public static String getJYSName(String msMT) {
		String jysName;
		if ("97".equals(msMT) || "a".equals(msMT)) {
			jysName = "American";
		} else if ("99".equals(msMT) || "c".equals(msMT)) {
			jysName = "National Exchange";
		} else if ("100".equals(msMT) || "d".equals(msMT)) {
			jysName = "TRF";
		} else if ("109".equals(msMT) || "m".equals(msMT)) {
			jysName = "Chicago";
		} else if ("110".equals(msMT) || "n".equals(msMT)) {
			jysName = "BQT";
		} else if ("112".equals(msMT) || "p".equals(msMT)) {
			jysName = "Arca";
		} else {
			jysName = msMT + "";
		}
		return jysName;
	}

    /**
     * The status set here is returned by getUSMarkterStatus and read by getMarketPanHouType until
     * the next call.
     */
    public static void setUSMarkterStatus(String status){
        USMarkterStatus = status;
        LogUtils.d((Object) ("当前美股开盘状态:"+USMarkterStatus));
    }

    /**
     * When nothing is stored, the status is worked out from portfolio state on every call and is
     * not cached here.
     */
    public static String getUSMarkterStatus(){
        if (TextUtils.isEmpty(USMarkterStatus)) {
            return getUSMarketType();
        }
        return USMarkterStatus;
    }

    /**
     * 获取美股实时交易状态
     */
    public static String getUSMarketType() {
        // Reads the status text in logic.states.N. After-hours text or a leading "c" is checked
        // first and gives H; pre-market text gives Q; a leading "o" gives T. Empty or unmatched
        // text stays H.
        PortfolioLogic logic = PortfolioLogic.getInstance(BaseApplication.baseContext);
        /* 判断盘前盘后 */
        String marketType ="H";//休市或盘后:H,盘前:Q,盘中:T
        if (!TextUtils.isEmpty(logic.states.N)) {
            if(logic.states.N.contains("盘后") || logic.states.N.contains("盤後") || logic.states.N.subSequence(0, 1).equals("c")){
                marketType = "H";
            }else if(logic.states.N.contains("盘前") || logic.states.N.contains("盤前") ){
                marketType = "Q";
            }else if(logic.states.N.subSequence(0, 1).equals("o")){
                marketType = "T";
            }
        }
        return marketType;
    }

    // 美股盘后，盘前，当前状态    根据当前可以查询到的交易状态判断  再返回
    // （盘前:1，盘后或休市:2，其他:0）
    public static int getMarketPanHouType(){
        // 美股开盘状态 （休市或盘后:H,盘前:Q,盘中:T）
        if (TextUtils.isEmpty(USMarkterStatus)) {
            // Unlike getUSMarkterStatus, this caches the derived status in the static field, so
            // later calls skip the portfolio lookup.
            USMarkterStatus = getUSMarketType();
        }
        // Q maps to 1, H to 2, and anything else, such as T, to 0.
        return "Q".equals(USMarkterStatus) ? 1 : ("H".equals(USMarkterStatus) ? 2 : 0);
    }

    public static int getLocalPanHouType(){
        // 保存的美股开盘状态,优先级比较高。非“-1”状态说明是用户手动选择的。
        int selectPosition = JPreferences.getInstance(BaseApplication.baseContext).getInt("flag_select_usstatus", -1);
        // 如果为“-1”状态置为当前手机默认获取的交易状态。
        if (selectPosition == -1) {
            // Only a stored value of -1 falls back to the derived status; any other stored choice
            // is returned directly.
            selectPosition = getMarketPanHouType();
        }
        return selectPosition;
    }

    /**
     * Public and mutable; the getter returns whatever was last assigned, -1 until then.
     */
    public static int currentPanHouType = -1;// 默认-1

    public static int getCurrentPanHouType() {
        return currentPanHouType;
    }

    /**
     * Filled once in the static block with three N-prefixed index codes.
     */
    private static List<String> indexCodes = new ArrayList<>();

    static {
        indexCodes.add("NDJI");
        indexCodes.add("NNASDAQ");
        indexCodes.add("NSP500");
    }

    public static boolean isUSIndexCode(String stockCode) {
        if (indexCodes == null) {
            return false;
        }
        // An exact, case-sensitive match against the three codes; a null argument gives false.
        return indexCodes.contains(stockCode);
    }


}
