/*
 * Holds one stock's subscription gears. initGearData expands the packed qty_init_amt string into
 * maps in data_list, and each map also carries the stock code and name so it can be read on its
 * own.
 */
package com.fennoto.ipo.subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockGearInfo implements Serializable
{
    public String stock_code;
    public String there_after;
    public String stock_name;
    public String qty_init_amt;
    public String max_apply_quantity;

    public String response_result;
    
    public ArrayList<Map<String, String>> data_list = new ArrayList<Map<String, String>>();
    public CopyOnWriteArrayList<Map<String, String>> concurrent_data_list = new CopyOnWriteArrayList<Map<String, String>>();

    
    /**
     * Splits on "@", then splits each part on "~": the first piece becomes amount and the second
     * becomes money, so "100~5000@200~10000" yields two maps. Set stock_code and stock_name first,
     * because their current values are copied into every map. Repeated calls append duplicates,
     * and a null qty_init_amt or a part without "~" throws.
     */
    public void initGearData(){
        String[] info = qty_init_amt.split("@");
        for(int k = 0; k < info.length; k++)
        {
            String[] moneyAndRate = info[k].split("~");
            Map<String, String> map = new HashMap<String, String>();
            map.put("amount", moneyAndRate[0]);
            map.put("money", moneyAndRate[1]);
            map.put("stockcode", stock_code);
            map.put("stockname", stock_name);
            data_list.add(map);
        }
    }
    
    
}
