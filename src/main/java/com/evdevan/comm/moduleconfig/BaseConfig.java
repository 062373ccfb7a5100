package com.evdevan.comm.moduleconfig;

/**
 * App-wide state shared by the modules: skin, colour style, status bar height, the current
 * contest and trade type, and addresses from the config reply.
 */
public class BaseConfig {
    /** Night skin in use. */
    public static boolean IS_NIGHT_SKIN = false;
    /** Red for up and green for down (true), or the reverse. */
    public static boolean IS_HZLD = true;
    public static boolean isHZLDColorStyle = true;
    public static int AppStatusBarHeight = 0;
    /** The trade type of the simulated trading in use: "DS" contest, "MN" simulation. */
    public static String curTradeType = "";
    public static MatchInfo curMatchInfo = new MatchInfo();
    /** The page of the stock diagnosis H5; empty when the config has none. */
    public static String GGZD_URL = "";
    /** The link that opens the premium account-opening page instead of a web page. */
    public static String Open_ZUNJIA_CODE = "open_zunjia";
    /** Minimum time in ms between two chart style toggles. */
    public static long StyleTime = 500;
    public static String Calculator_HOST = "";
    public static boolean isATradeBroker = false;
    /** The org of a trade login handed over by another module, "" when none. */
    public static String RECIVE_TRADE_LOGIN_ORG = "";

    /**
     * The contest the user is in.
     */
    public static class MatchInfo {
        public String curMatchId = "";
        public String curMatchName = "";
        public String simpleName = "";
        public String startDate = "";
        public String endDate = "";
        public String cooperator = "";
        public boolean showPool;
        public String stockPoolDesc = "";
        public String sharePicUrl = "";
        public boolean registstatus;

        public void setData(String matchId, String name, String simp, String start, String end, String cooperator,
                            boolean showPool, String stockPoolDesc, String sharePicUrl, boolean registstatus) {
            this.curMatchId = matchId;
            this.curMatchName = name;
            this.simpleName = simp;
            this.startDate = start;
            this.endDate = end;
            this.cooperator = cooperator;
            this.showPool = showPool;
            this.stockPoolDesc = stockPoolDesc;
            this.sharePicUrl = sharePicUrl;
            this.registstatus = registstatus;
        }
    }
}
