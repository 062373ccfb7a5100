/*
 * Holds an amount and interest for one stock code, plus a list of string maps with free-form keys
 * that starts empty.
 */
package com.fennoto.trade.bean.ipoquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FinancingAmountRate implements Serializable {
    public String stock_code;
    public String amt;
    public String interest;
    public ArrayList<Map<String, String>> finAmountRateMaps = new ArrayList<Map<String, String>>();
}
