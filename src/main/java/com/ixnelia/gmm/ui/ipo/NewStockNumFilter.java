/*
 * Narrows a list of NewStockNumInfo choices to one stock code. Each of the three methods walks the
 * list it is given and strips any prefix up to and including the first colon from each entry's
 * stock_code. It keeps the entries whose remainder equals stockCode exactly and returns, in input
 * order, their qty values, their exchange_amt values, or the entries themselves. The methods read
 * their argument, not the newStockNumInfos field.
 */
package com.ixnelia.gmm.ui.ipo;

import android.text.TextUtils;

import com.ixnelia.gmm.model.BaseResponse;

import java.util.ArrayList;

public class NewStockNumFilter extends BaseResponse {
	public ArrayList<NewStockNumInfo> newStockNumInfos = new ArrayList<NewStockNumInfo>(); //获取可选范围列表
	public ArrayList<String> getNumberList(ArrayList<NewStockNumInfo> newStockNumInfos,String stockCode){
		ArrayList<String> numberlist=null;
		String codeView = "";
		// A null or empty input returns null, not an empty list; a non-empty input with no match
		// returns an empty list.
		if(newStockNumInfos!=null&&newStockNumInfos.size()>0){
			numberlist=new ArrayList<String>();
			for (NewStockNumInfo info:newStockNumInfos){
				codeView = info.stock_code;
				// Only the text after the first colon is kept, so "HK:00700" compares as "00700",
				// and a code without a colon is compared whole.
				if(!TextUtils.isEmpty(codeView) && codeView.contains(":")){
					codeView =  codeView.substring(codeView.indexOf(":")+1);
				}
				if(codeView.equals(stockCode)){
					numberlist.add(info.qty);
				}

			}
		}
		return numberlist;
	}
	public ArrayList<String> getPriceList(ArrayList<NewStockNumInfo> newStockNumInfos, String stockCode){
		ArrayList<String> pricelist=null;
		String codeView = "";
		if(newStockNumInfos!=null&&newStockNumInfos.size()>0){
			pricelist=new ArrayList<String>();
			for (NewStockNumInfo info:newStockNumInfos){
				codeView = info.stock_code;
				// The same prefix stripping as getNumberList, but each match contributes its
				// exchange_amt instead of its qty.
				if(!TextUtils.isEmpty(codeView) && codeView.contains(":")){
					codeView =  codeView.substring(codeView.indexOf(":")+1);
				}
				if(codeView.equals(stockCode)){
					pricelist.add(info.exchange_amt);
				}

			}
		}
		return pricelist;
	}

	public ArrayList<NewStockNumInfo> getNewStockNumList(ArrayList<NewStockNumInfo> newStockNumInfos, String stockCode) {
		ArrayList<NewStockNumInfo> newStockNumInfos1 = null;
		String codeView = "";
		if (newStockNumInfos != null && newStockNumInfos.size() > 0) {
			newStockNumInfos1 = new ArrayList<NewStockNumInfo>();
			for (NewStockNumInfo info : newStockNumInfos) {
				codeView = info.stock_code;
				// The same matching as the two methods above, but the matching entries themselves
				// are collected, so callers get qty and exchange_amt together.
				if (!TextUtils.isEmpty(codeView) && codeView.contains(":")) {
					codeView = codeView.substring(codeView.indexOf(":") + 1);
				}
				if (codeView.equals(stockCode)) {
					newStockNumInfos1.add(info);
				}
			}
		}
		return newStockNumInfos1;
	}
}
