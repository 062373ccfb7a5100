/*
 * Reads Android string-array resources whose entries are "code|label" pairs. It turns them into a
 * lookup map, a list of SNP_MarginTypeItem objects, or a plain list of labels.
 */
package com.ixnelia.eipo.versionB.snp.utils;

import android.content.Context;

import com.ixnelia.eipo.versionB.snp.bean.SNP_MarginTypeItem;
import com.fennoto.eipo.ipo.order.OrderRowListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SNP_ResHelper {
	public static OrderRowListResponse ipoList;

	public static HashMap<String, String> getEipoStatusMap(Context context,
			int id) {
		String[] arrays = context.getResources().getStringArray(id);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int i = 0; i < arrays.length; i++) {
			// split takes a regex, so the bar is escaped, and every entry needs a bar or str[1]
			// throws. For "1|Cash" the map gets key "1" and value "Cash".
			String str[] = arrays[i].split("\\|");
			// A repeated key keeps the value of the last entry with that key.
			hashMap.put(str[0], str[1]);
		}
		return hashMap;
	}

	public static ArrayList<SNP_MarginTypeItem> getEipoApplyType(Context context, int id) {
		String[] arrays = context.getResources().getStringArray(id);
		ArrayList<SNP_MarginTypeItem> marginTypeArray = new ArrayList<SNP_MarginTypeItem>();
		for (int i = 0; i < arrays.length; i++) {
			String str[] = arrays[i].split("\\|");
			// The part after the bar is passed first and the part before it second.
			marginTypeArray.add(new SNP_MarginTypeItem(str[1], str[0]));
		}
		return marginTypeArray;
	}

	public static ArrayList<String> getEipoApplyTypeName(Context context, int id) {
		String[] arrays = context.getResources().getStringArray(id);
		ArrayList<String> marginTypeArray = new ArrayList<String>();
		for (int i = 0; i < arrays.length; i++) {
			String str[] = arrays[i].split("\\|");
			marginTypeArray.add(str[1]);
		}
		return marginTypeArray;
	}
}
