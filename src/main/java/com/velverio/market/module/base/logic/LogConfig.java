/*
 * Constant log tags; ConfigLogic tags its RDS service-start messages with TAG_RDS_CESU.
 */
package com.velverio.market.module.base.logic;

public class LogConfig {
    public final static String TAG_NAME_HTTP = "Tag_Http";
    public final static String TAG_RDS_CESU = "Tag_RDS_CeSu";
    public final static String TAG_MyStock  = "Tag_MyStock";
}
