// Stand-in for eu.davidea.flexibleadapter.utils.Log (FlexibleAdapter, not served): holds the adapter's
// log level. The stand-in adapter writes no log lines.
package eu.davidea.flexibleadapter.utils;

public class Log {

    private static int level;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

}
