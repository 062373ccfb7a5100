package com.ixnelia.gmm.core;

public class TradeConstants {

    /** YEN constants */
    public static final String CURRENCY_YEN = "YEN";
    /** SGD constants */
    public static final String CURRENCY_SGD = "SGD";
    /** CAD constants */
    public static final String CURRENCY_CAD = "CAD";
    /** CNY constants */
    public static final String CURRENCY_CNY = "CNY";
    /** AUD constants */
    public static final String CURRENCY_AUD = "AUD";
    /** EUR constants */
    public static final String CURRENCY_EUR = "EUR";
    /** GBP constants */
    public static final String CURRENCY_GBP = "GBP";
    /** KRW constants */
    public static final String CURRENCY_KRW = "KRW";
    /** TWD constants */
    public static final String CURRENCY_TWD = "TWD";
    
    /** CASH constants */
    public static final String ACCOUNT_CASH = "CASH";
    /** CUST constants */
    public static final String ACCOUNT_CUST = "CUST";
    /** MRGN constants */
    public static final String ACCOUNT_MARGIN = "MRGN";
    /** 1 constants */
    public static final String TYPE_ONE = "1";
    /** 2 constants */
    public static final String TYPE_TWO = "2";
    /** E constants */
    public static final String ENTRY_E = "E";
    /** L constants */
    public static final String ENTRY_L = "L";
    public static final String ENTRY_A = "A";
    public static final String ENTRY_S = "S";
    /** 0 constants */
    public static final String STATUS_ZERO = "0";
    /** 1 constants */
    public static final String STATUS_ONE = "1";
    /** 1 constants */
    public static final String STATUS_ONE_ALT = "1";
    /** 2 constants */
    public static final String STATUS_TWO = "2";
    /** 3 constants */
    public static final String STATUS_THREE = "3";
    
    /** Y constants */
    public static final String FLAG_YES = "Y";
    /** N constants */
    public static final String FLAG_NO = "N";
    /** F constants */
    public static final String FLAG_FALSE = "F";
    
    /** N constants */
    public static final String DEFAULT_NO = "N";
    /** F constants */
    public static final String DEFAULT_FALSE = "F";
    /** O constants */
    public static final String ORDER_OPEN = "O";
    /** N constants */
    public static final String OPTION_NO = "N";
    /** boolean true constants */
    public static final boolean ENABLED = true;
    
    /** HKG constants */
    public static final String MARKET_HKG = "HKG";
    //深交所A股
    public static final String MARKET_SZA = "SZA";
    //上交所A股
    public static final String MARKET_SHA = "SHA";
    //深交所B股
    public static final String MARKET_SZB = "SZB";
    //上交所B股
    public static final String MARKET_SHB = "SHB";
    /** USA constants */
    public static final String MARKET_USA = "USA";
    /** TWN constants */
    public static final String MARKET_TWN = "TWN";
    /** JPN constants */
    public static final String MARKET_JPN = "JPN";
    /** CAN constants */
    public static final String MARKET_CAN = "CAN";
    /** UKG constants */
    public static final String MARKET_UKG = "UKG";
    /** SIN constants */
    public static final String MARKET_SIN = "SIN";
    /** AUS constants */
    public static final String MARKET_AUS = "AUS";
    /** BON constants */
    public static final String MARKET_BON = "BON";
    /** FUN constants */
    public static final String MARKET_FUN = "FUN";
    /** KOR constants */
    public static final String MARKET_KOR = "KOR";
    /** MAL constants */
    public static final String MARKET_MAL = "MAL";
    
    /** HKD constants */
    public static final String CURRENCY_HKD = "HKD";
    /** USD constants */
    public static final String CURRENCY_USD = "USD";
}
