/*
 * Decides, for one security, which bottom tabs to show and in what order, held as two parallel
 * lists: display titles and the matching StockBottomType ids. The constructor derives a numeric
 * type from the ItemBaseInfo through MarketsConstants.getStockAndMarketType, then fills both lists
 * in initStockBottomViews. That method picks a branch by the type and, in a few cases, by the item
 * code. The results are stored under that single type key, so the getters return data only when
 * asked for the type the instance was built with.
 */
package com.velverio.market.module.markets.mapper;

import android.content.Context;

import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.velverio.market.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 该类维护个股不同市场类型的底部视图类型
 */
public class StockBottomViewsTypeMapper {
	/**
	 * This field is read only inside initStockBottomViews, which the constructor calls, to compare
	 * m_itemcode.
	 */
	private ItemBaseInfo stockInfo;
	/**
	 * Holds the key returned by MarketsConstants.getStockAndMarketType; the getters' parameter of
	 * the same name shadows this field.
	 */
	private int mStockAndMarketType = 0;

	/**
	 * This map belongs to each instance. Construction puts the entry for its own type with its
	 * own titles list, so getTitles returns this instance's list for that type.
	 */
	private HashMap<Integer, ArrayList<String>> stockBottomTitles = new HashMap<Integer, ArrayList<String>>();
	
	/**
	 * These are the ids put into bottomTypes. Each id sits at the same index as its title in
	 * titles, so editing one list without the other misaligns the tabs.
	 */
	public final static int StockBottomType_ZJ = 0;
	public final static int StockBottomType_Notice = 1;
	public final static int StockBottomType_News = 2;
	public final static int StockBottomType_JK = 3;
	public final static int StockBottomType_CW = 4;
	public final static int StockBottomType_GD = 5;
	public final static int StockBottomType_ZFB = 6;
	public final static int StockBottomType_DFB = 7;  
	public final static int StockBottomType_CJEB = 8;  //成交额宝
	public final static int StockBottomType_HSLB = 9;//换手率宝
	public final static int StockBottomType_Contribution = 10;// 贡献榜
	public final static int StockBottomType_NiuXiong = 11;// 牛熊证轮证
	public final static int StockBottomType_WL = 12;// 窝轮
    public final static int StockBottomType_NX = 13;// 牛证
	public final static int StockBottomType_ZZ =14;	//增资页
	
	/**
	 * titles and bottomTypes are parallel lists filled together. Both maps hold references to
	 * these same lists, not copies, so a later change to a list also shows through its map.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Integer> bottomTypes = new ArrayList<Integer>();
	private HashMap<Integer, ArrayList<Integer>> bottomTypesMap = new HashMap<Integer, ArrayList<Integer>>();//存放所有的按不同类型分好的bottomTypes
	
	private int mYspwl;
    private int mYspnx;

	/**
	 * 底部视图类型构造函数
	 * @param stockInfo
	 */
	public StockBottomViewsTypeMapper(ItemBaseInfo stockInfo, Context context){
		// The type must be computed before initStockBottomViews runs, because every branch there
		// tests it.
		this.stockInfo = stockInfo;
		mStockAndMarketType = MarketsConstants.getStockAndMarketType(stockInfo);
		initStockBottomViews(context);
	}
	
	/**
	 * 初始化各类型的底部视图(titles,bottomTypes)
	 */
	private void initStockBottomViews(Context context){
		// Clearing means that running the method again rebuilds the lists instead of appending to
		// them.
		ArrayList<String> strings = (ArrayList<String>)titles;
		strings.clear();
		ArrayList<Integer> array = (ArrayList<Integer>)bottomTypes;
		array.clear();
		if(2 == mStockAndMarketType || 9 == mStockAndMarketType || 14 == mStockAndMarketType){
			strings.add(context.getString(R.string.stock_f10_zj));
			strings.add(context.getString(R.string.base_gong_gao));
			strings.add(context.getString(R.string.base_news));
			strings.add(context.getString(R.string.stock_f10_jk));
			strings.add(context.getString(R.string.stock_f10_cw));
			strings.add(context.getString(R.string.stock_f10_gd));
			array.add(StockBottomType_ZJ);
			array.add(StockBottomType_Notice);
			array.add(StockBottomType_News);
			array.add(StockBottomType_JK);
			array.add(StockBottomType_CW);
			array.add(StockBottomType_GD);
		}else if(4 == mStockAndMarketType || stockInfo.m_itemcode.equals("EHIFC") || mStockAndMarketType == 11){
			strings.add(context.getString(R.string.stock_f10_zj));
			strings.add(context.getString(R.string.stock_f10_zz));
			strings.add(context.getString(R.string.base_gong_gao));

			strings.add(context.getString(R.string.base_news));
			strings.add(context.getString(R.string.stock_f10_jk));
			strings.add(context.getString(R.string.stock_f10_cw));

			array.add(StockBottomType_ZJ);
			array.add(StockBottomType_ZZ);
			array.add(StockBottomType_Notice);
			array.add(StockBottomType_News);
			array.add(StockBottomType_JK);
			array.add(StockBottomType_CW);

			// 类型11不显示增资页
			if(mStockAndMarketType == 11){
				// Index 1 holds the ZZ entry in both lists, so removing it from each keeps them
				// aligned. Type 11 ends up with ZJ, Notice, News, JK, CW.
				strings.remove(1);
				array.remove(1);
			}
			
		}else if(8 == mStockAndMarketType || 81 == mStockAndMarketType){
			strings.add(context.getString(R.string.base_news));
			strings.add(context.getString(R.string.base_gong_gao));
			strings.add(context.getString(R.string.stock_f10_jk));
			strings.add(context.getString(R.string.stock_f10_cw));
			array.add(StockBottomType_News);
			array.add(StockBottomType_Notice);
			array.add(StockBottomType_JK);
			array.add(StockBottomType_CW);
		}else if(5 == mStockAndMarketType || 6 == mStockAndMarketType || 13 == mStockAndMarketType){
			strings.add(context.getString(R.string.base_gong_gao));
            strings.add(context.getString(R.string.base_news));
            strings.add(context.getString(R.string.stock_f10_jk));
			array.add(StockBottomType_Notice);
			array.add(StockBottomType_News);
			array.add(StockBottomType_JK);
		}else if(1 == mStockAndMarketType || (3 == mStockAndMarketType && !stockInfo.m_itemcode.equals("EHSI"))){
			strings.add(context.getString(R.string.market_increace_list));
            strings.add(context.getString(R.string.market_drop_list));
            array.add(StockBottomType_ZFB);
            array.add(StockBottomType_DFB);
            if (FundsFlowTypeMapper.fundsCodes.contains(stockInfo.m_itemcode)) {
            	//在fundsCodes中的板块显示成交额宝
            	strings.add(context.getString(R.string.market_turnover_list));
            	array.add(StockBottomType_CJEB);
            } else {
            	if (3 == mStockAndMarketType) {
            		strings.add(context.getString(R.string.market_turnover_list));
                	array.add(StockBottomType_CJEB);
            	} else if (1 == mStockAndMarketType) {
                	strings.add(context.getString(R.string.market_turnover_rate_list));
                	array.add(StockBottomType_HSLB);
                }
            }

            strings.add(context.getString(R.string.base_news));
            array.add(StockBottomType_News);
		}else if(stockInfo.m_itemcode.equals("EHSI")){
            strings.add(context.getString(R.string.market_componment_contribution_stock));
            strings.add(context.getString(R.string.base_news));
			strings.add(context.getString(R.string.niuxiong2));
            array.add(StockBottomType_Contribution);
			array.add(StockBottomType_News);
			array.add(StockBottomType_NiuXiong);
        }else {
			strings.add(context.getString(R.string.base_news));
			array.add(StockBottomType_News);
		}
		// Each map gets exactly one key, this instance's own type.
		stockBottomTitles.put(mStockAndMarketType, strings);
		bottomTypesMap.put(mStockAndMarketType, array);
	}
	
	/**
	 * 根据mStockAndMarketType，获取底部视图类型
	 * @return 底部视图类型的集合
	 */
	public ArrayList<Integer> getBottomViewTypes(int mStockAndMarketType){
		return bottomTypesMap.get(mStockAndMarketType);
	}

	/**
	 * 获取底部标题
	 */
	public ArrayList<String> getTitles(int mStockAndMarketType){
		return stockBottomTitles.get(mStockAndMarketType);
	}
}
