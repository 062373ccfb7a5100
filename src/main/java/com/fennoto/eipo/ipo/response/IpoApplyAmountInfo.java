/*
 * Pairs one apply quantity with its apply amount, both as strings left null until set.
 */
package com.fennoto.eipo.ipo.response;

public class IpoApplyAmountInfo extends BaseResponse {
    public String apply_amount;
    public String apply_qty;

    public IpoApplyAmountInfo() {
        super();

    }
}
