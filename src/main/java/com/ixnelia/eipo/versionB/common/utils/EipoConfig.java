/*
 * Holds the active counter, broker and market-name keys in public static fields that other code
 * reads. setCounter maps a counter name to a group key by checking string-array resources in a
 * fixed order, where the first match wins, and stores an unmatched name as given. setBrokerKey
 * stores its argument as it is, and getMarketNameFirst stores its argument only when it appears in
 * the name_market_first array. The resource lookups need BrokerConfig.getApplicationContext() to
 * supply a context before these methods are called.
 */
package com.ixnelia.eipo.versionB.common.utils;

import com.ixnelia.eipo.R;
import com.fennoto.basebrokers.utils.BrokerConfig;

/**
 * 主要用于查询合适的规则
 */

public class EipoConfig {
    /**
     * These keys are public static and not final, so any code can reassign them, and the
     * comparisons elsewhere would then use the new value.
     */
    public static String AYERS_BROKER_KEY = "AYERS";
    public static String CPY_BROKER_KEY = "CPY";
    public static String TTL_BROKER_KEY = "TTL";
    public static String IASIA_BROKER_KEY = "IASIA";
    public static String AFE_BROKER_KEY = "AFE";
    public static String HUNDS_BROKER_KEY = "HUNDS";
    public static String CMSPAYERS_BROKER_KEY = "CMSPAYERS";
    public static String CMSPIASIA_BROKER_KEY = "CMSPIASIA";
    public static String CMSPETT_BROKER_KEY = "CMSPETT";
    public static String HUNDS2ND_BROKER_KEY = "HUNDS2ND";
    public static String TWOGO_BROKER_KEY = "TWOGO";
    public static String HSG_BROKER_KEY = "HSG";
    public static String SNP_BROKER_KEY = "SNP";
    public static String INFOCAST_BROKER_KEY = "INFOC";
    public static String CSS_BROKER_KEY = "CSS";
    public static String CMSPHUNDS_BROKER_KEY = "CMSPHUNDS";
    public static String ABC_BROKER_KEY = "ABC";
    /**
     * Starts empty and holds the last result of setCounter, either one of the keys above or the
     * raw counter name.
     */
    public static String currentCounter = "";
    //匹配多个券商共用的key
    public static String currentBrokerKey = "";
    // 匹配券商需要特别设置市场名称优先级的场景
    public static String currentMarketNameKey = "";

    public static void setCounter(String counter) {
        // All sixteen arrays are loaded on every call, even when the first group matches.
        String[] ayersBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.ayers_broker);
        String[] cmspayersBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.cmspayers_broker);
        String[] hundsunBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.hundsun_broker);
        String[] hundsunBroker2ndList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.hundsun2nd_broker);
        String[] iasiaBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.iasia_broker);
        String[] twogoBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.twogo_broker);
        String[] ttlBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.ttl_broker);
        String[] afeBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.afe_broker);
        String[] infocastBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.infocast_broker);
        String[] cpyBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.cpy_broker);
        String[] abcBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.abc_broker);
        String[] snpBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.snp_broker);
        String[] hsgBrokerList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.hsg_broker);
        String[] cmsphundsList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.cmsphunds_broker);
        String[] cmspiasiaList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.cmspiasia_broker);
        String[] cmspettList = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.cmspett_broker);

        // Arrays are checked in this order and the first match returns, so a name listed in both
        // the ayers and cmspayers arrays yields AYERS. The array element is the receiver of
        // equals, so a null counter matches nothing and ends up stored as null.
        for (String ayers : ayersBrokerList) {
            if (ayers.equals(counter)) {
                currentCounter = AYERS_BROKER_KEY;
                return;
            }
        }
        for (String cmsParyers : cmspayersBrokerList) {
            if (cmsParyers.equals(counter)) {
                currentCounter = CMSPAYERS_BROKER_KEY;
                return;
            }
        }
        for (String hundsun : hundsunBrokerList) {
            if (hundsun.equals(counter)) {
                currentCounter = HUNDS_BROKER_KEY;
                return;
            }
        }
        for (String hundsun2nd : hundsunBroker2ndList) {
            if (hundsun2nd.equals(counter)) {
                currentCounter = HUNDS2ND_BROKER_KEY;
                return;
            }
        }
        for (String iasia : iasiaBrokerList) {
            if (iasia.equals(counter)) {
                currentCounter = IASIA_BROKER_KEY;
                return;
            }
        }
        for (String twogo : twogoBrokerList) {
            if (twogo.equals(counter)) {
                currentCounter = TWOGO_BROKER_KEY;
                return;
            }
        }
        for (String ttl : ttlBrokerList) {
            if (ttl.equals(counter)) {
                currentCounter = TTL_BROKER_KEY;
                return;
            }
        }
        for (String afe : afeBrokerList) {
            if (afe.equals(counter)) {
                currentCounter = AFE_BROKER_KEY;
                return;
            }
        }
        for (String infocast : infocastBrokerList) {
            if (infocast.equals(counter)) {
                currentCounter = INFOCAST_BROKER_KEY;
                return;
            }
        }
        for (String cpy : cpyBrokerList) {
            if (cpy.equals(counter)) {
                currentCounter = CPY_BROKER_KEY;
                return;
            }
        }
        for (String abc : abcBrokerList) {
            if (abc.equals(counter)) {
                currentCounter = ABC_BROKER_KEY;
                return;
            }
        }
        for (String snp : snpBrokerList) {
            if (snp.equals(counter)) {
                currentCounter = SNP_BROKER_KEY;
                return;
            }
        }
        for (String hsg : hsgBrokerList) {
            if (hsg.equals(counter)) {
                currentCounter = HSG_BROKER_KEY;
                return;
            }
        }
        for (String cmsphunds : cmsphundsList) {
            if (cmsphunds.equals(counter)) {
                currentCounter = CMSPHUNDS_BROKER_KEY;
                return;
            }
        }
        for (String cmspiasia : cmspiasiaList) {
            if (cmspiasia.equals(counter)) {
                currentCounter = CMSPIASIA_BROKER_KEY;
                return;
            }
        }
        for (String cmspett : cmspettList) {
            if (cmspett.equals(counter)) {
                currentCounter = CMSPETT_BROKER_KEY;
                return;
            }
        }
        // Reached only when no array contains the name, so currentCounter can hold a value equal
        // to none of the keys.
        currentCounter = counter;
    }

    /**
     * Stored without checking, so the value may equal none of the keys above.
     */
    public static void setBrokerKey(String brokerKey) {
        currentBrokerKey = brokerKey;
    }

    /**
     * Returns nothing and only assigns currentMarketNameKey on a match. A name not in the array
     * leaves the previous value in place instead of clearing it.
     */
    public static void getMarketNameFirst(String marketNameKey) {
        String[] marketNameArray = BrokerConfig.getApplicationContext().getResources().getStringArray(R.array.name_market_first);

        for (String s : marketNameArray) {
            if (s.equals(marketNameKey)) {
                currentMarketNameKey = marketNameKey;
                return;
            }
        }
    }
}
