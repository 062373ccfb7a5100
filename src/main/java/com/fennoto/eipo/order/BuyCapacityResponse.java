/*
 * Holds the shares per group and the number of groups, both defaulting to "0".
 */
package com.fennoto.eipo.order;

public class BuyCapacityResponse extends OrderBaseResponse
{
    /**  一组可买股数 */
    public String purchase = "0";

    /** 可买股票个组数 */
    public String buyCapacity = "0";

}
