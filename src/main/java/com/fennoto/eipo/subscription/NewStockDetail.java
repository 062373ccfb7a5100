/*
 * Holds one new-stock issue's details as string fields that default to empty strings, plus a list
 * of NewStockNum entries. getNewStockNumList filters a given list down to the entries for one
 * stock code, and it normalises each entry's code in place as it goes.
 */
package com.fennoto.eipo.subscription;

import android.text.TextUtils;

import java.util.ArrayList;

public class NewStockDetail extends SubscribeBaseResponse {

    public ArrayList<NewStockNum> newStockNumList = new ArrayList<NewStockNum>();

    public String marketCode = "";
    public String stockCode = "";
    public String id = "";
    public String stockName = "";
    public String stockNameFromCms = "";
    public String currency = "";

    public String startTime = "";
    public String closeTime = "";
    public String marginColseTime = "";
    public String infoUrl = ""; //溢价率

    public String interestRate = ""; //利息
    public String interestDay = "";
    public String charge = "";
    public String loanCharge = "";
    public String issuedShares = "";
    public String issuedPrice = "";
    public String listingDate = "";
    public String allotDate = "";
    public String allotPrice = "";
    public String maxMarginRatio = "";

    public String remark = "";
    public String otherLoanRatio = "";
    public String allowWebCancel = "";
    public String waiveWebCharge = "";
    public String otherInfoUrl = "";
    public String eipo = "";

    public String bla = ""; //中圈
    public String slap = "";  //新股保证金比例
    public String blap = "";  //新股融资比例

    /**
     * Strips any "market:" prefix from each entry's stock_code and returns the entries
     * whose code matches stockCode; null when the input list is null or empty.
     */
    public ArrayList<NewStockNum> getNewStockNumList(ArrayList<NewStockNum> newStockNumInfoList, String stockCode) {
        // This stays null unless the input has entries, so a null result means there was no input
        // and an empty list means nothing matched.
        ArrayList<NewStockNum> tempList = null;
        if (null != newStockNumInfoList && newStockNumInfoList.size() > 0){
            tempList = new ArrayList<>();

            for (NewStockNum newStockNum: newStockNumInfoList){
                String tempStockCode = newStockNum.stock_code;
                // Only the text after the first colon is kept, so "A:123" becomes "123" and
                // "A:B:123" becomes "B:123".
                if(!TextUtils.isEmpty(tempStockCode) && tempStockCode.contains(":"))
                    tempStockCode = tempStockCode.substring(tempStockCode.indexOf(":") + 1);
                // The stripped code is written back into the caller's entry, so the input list is
                // changed even for entries that do not match.
                newStockNum.stock_code = tempStockCode;

                if (tempStockCode != null && tempStockCode.equals(stockCode)){
                    tempList.add(newStockNum);
                }
            }
        }
        return tempList;
    }
}
