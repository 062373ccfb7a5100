// Stand-in for the pay SDK com.iqdii.paysdk, which no registry serves: what a web page asks to show.
package com.iqdii.paysdk.bean;

import java.io.Serializable;

public class StockDetailBean implements Serializable {
    public String type;
}
