/*
 * Column header captions for a holdings table, each preset to a Chinese label and replaceable per
 * instance.
 */
package com.ixnelia.gmm.comm.model;

public class PositionHeaders {
    public String nameLabel = "名称";
    public String marketValueLabel = "市值";
    public String priceLabel = "现价";
    public String costLabel = "成本";
    public String holdingLabel = "持仓";
    public String availableLabel = "可用";
    public String profitLossLabel = "浮盈(%)";
}
