/*
 * BaseResult carrying StockInfo2 items in a Vector, which the constructor creates empty so items
 * can be added directly.
 */
package com.fennoto.basebrokers.response;

import com.fennoto.basebrokers.stock.StockInfo2;

import java.util.Vector;

public class ItemsResult extends BaseResult {
	public Vector<StockInfo2>	m_items;

	public ItemsResult() {
		m_items = new Vector<StockInfo2>();
	}
}
