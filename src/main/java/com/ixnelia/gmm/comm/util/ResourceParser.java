/*
 * Turns Android string-array resources into lists or maps by splitting each entry on the "|"
 * character and building one object or map entry from the pieces. Every loader follows the same
 * path: read the array from the Context's resources, split each entry, pick fields by position,
 * and collect the results in resource order. An empty array yields an empty collection. An entry
 * with too few pieces throws ArrayIndexOutOfBoundsException, and that exception ends the whole
 * load. Pieces beyond those a loader reads are ignored.
 */
package com.ixnelia.gmm.comm.util;

import android.content.Context;

import com.ixnelia.gmm.comm.model.Condition;
import com.ixnelia.gmm.comm.model.KeyValue;
import com.ixnelia.gmm.comm.model.LabelValue;
import com.ixnelia.gmm.comm.model.TextPair;
import com.ixnelia.gmm.comm.quote.SelectableItem;
import com.ixnelia.gmm.model.StringPair;
import com.fennoto.basebrokers.utils.BrokerConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceParser {

	/**
	 * Returns the static BrokerConfig.evg_is_uat flag as it stands when called.
	 */
	public static boolean isUatMode(Context context, int StringArrayId) {
		return BrokerConfig.evg_is_uat;
	}

	/**
	 * Each entry must have at least three pieces, with a whole number in the middle one. For
	 * example, "A|3|B" becomes SelectableItem("A", 3, "B").
	 */
	public static ArrayList<SelectableItem> loadCodedItems(Context context,
			int StringArrayId) {
		ArrayList<SelectableItem> list = new ArrayList<SelectableItem>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			// The bar is escaped because split takes a regular expression, and a bare "|" would
			// split between every character. Trailing empty pieces are dropped, so "A|3|" has only
			// two pieces and fails at words[2].
			String[] words = s.split("\\|");
			// Integer.valueOf throws NumberFormatException if the middle piece is not a plain
			// integer, for example " 3" or "3.0".
			SelectableItem e = new SelectableItem(words[0],
					Integer.valueOf(words[1]), words[2]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Same parsing as the pair loaders below, but the two pieces are passed to the constructor in
	 * reverse order.
	 */
	public static ArrayList<KeyValue> loadSwappedItems(Context context,
			int StringArrayId) {
		ArrayList<KeyValue> list = new ArrayList<KeyValue>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			// For "x|y", KeyValue receives "y" first and "x" second.
			KeyValue e = new KeyValue(parts[1], parts[0]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Mirrors loadSwappedItems but builds Condition objects, again passing the second piece before
	 * the first.
	 */
	public static ArrayList<Condition> loadSwappedEntries(Context context,
			int StringArrayId) {
		ArrayList<Condition> list = new ArrayList<Condition>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			Condition e = new Condition(parts[1], parts[0]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Keeps the pieces in file order: the first piece is the constructor's first argument. Each
	 * entry needs at least two pieces.
	 */
	public static ArrayList<LabelValue> loadNamePairs(Context context,
			int StringArrayId) {
		ArrayList<LabelValue> list = new ArrayList<LabelValue>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			LabelValue e = new LabelValue(parts[0], parts[1]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Same two-piece, in-order construction as loadNamePairs, producing TextPair objects.
	 */
	public static ArrayList<TextPair> loadIndexedPairs(Context context,
			int StringArrayId) {
		ArrayList<TextPair> list = new ArrayList<TextPair>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			TextPair e = new TextPair(parts[0], parts[1]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Produces the same result as loadNamePairs for the same resource id.
	 */
	public static ArrayList<LabelValue> loadNamePairList(Context context,
			int StringArrayId) {
		ArrayList<LabelValue> list = new ArrayList<LabelValue>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			LabelValue e = new LabelValue(parts[0], parts[1]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Builds StringPair objects from the first two pieces of each entry, in order.
	 */
	public static ArrayList<StringPair> loadKeyValuePairs(Context context,
			int StringArrayId) {
		ArrayList<StringPair> list = new ArrayList<StringPair>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			StringPair e = new StringPair(parts[0], parts[1]);
			list.add(e);
		}
		return list;
	}

	/**
	 * Maps the first piece to the second. When two entries share a first piece, the later entry
	 * replaces the earlier one, so the map may hold fewer entries than the array has.
	 */
	public static HashMap<String, String> loadStringMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		// HashMap keeps no order, so callers that need the resource order should use one of the
		// list loaders.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Same key-to-value mapping and same duplicate-key rule as loadStringMap.
	 */
	public static HashMap<String, String> loadLabelMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Same key-to-value mapping and same duplicate-key rule as loadStringMap.
	 */
	public static HashMap<String, String> loadValueMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Same key-to-value mapping and same duplicate-key rule as loadStringMap.
	 */
	public static HashMap<String, String> loadNameMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Same key-to-value mapping and same duplicate-key rule as loadStringMap.
	 */
	public static HashMap<String, String> loadKeyMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Same key-to-value mapping and same duplicate-key rule as loadStringMap.
	 */
	public static HashMap<String, String> loadCodeMap(Context context,
			int StringArrayId) {
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			map.put(parts[0], parts[1]);
		}
		return map;
	}

	/**
	 * Produces the same list as loadKeyValuePairs for the same resource id.
	 */
	public static ArrayList<StringPair> loadKeyValueList(Context context,
			int StringArrayId) {
		ArrayList<StringPair> list = new ArrayList<StringPair>();
		String[] array = context.getResources()
				.getStringArray(StringArrayId);
		for (int i = 0; i < array.length; i++) {
			String s = array[i];
			String[] parts = s.split("\\|");
			StringPair e = new StringPair(parts[0], parts[1]);
			list.add(e);
		}
		return list;
	}

}
