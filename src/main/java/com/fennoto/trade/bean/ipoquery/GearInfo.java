/*
 * Holds one quantity tier for a stock with its exchange amount, plus a list of string-to-string
 * maps that starts empty.
 */
package com.fennoto.trade.bean.ipoquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GearInfo implements Serializable {
    public String stock_code;
    public String qty;
    public String exchange_amt;
    public ArrayList<Map<String, String>> data_list = new ArrayList<Map<String, String>>();

}
