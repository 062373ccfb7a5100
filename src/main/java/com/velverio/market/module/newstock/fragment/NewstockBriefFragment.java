/*
 * Base list screen for a new stock's detail tabs. onCreateView builds a ListView over rows and
 * calls load with the "stockCode" argument. load requests the data and hands its JSON to show,
 * which flattens it with the static rows into text lines. Subclasses override only load to fetch
 * another endpoint and reuse show; activities also call the static rows to flatten their own
 * answers.
 */
package com.velverio.market.module.newstock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velverio.market.R;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockDetailsBrief;

import java.util.ArrayList;
import java.util.Map;

/**
 * A new stock's brief ("stockCode" argument): the fields of its brief, one row each.
 */
public class NewstockBriefFragment extends Fragment {

    protected final ArrayList<String> rows = new ArrayList<>();
    /**
     * Set in onCreateView before load is called, so callbacks started there find it. show still
     * checks it for null.
     */
    protected ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.newstock_fragment_brief, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // With no arguments the code is "". If there are arguments without the key, getString
        // returns null, and that is passed to load as it is.
        load(getArguments() == null ? "" : getArguments().getString("stockCode"));
        return list;
    }

    protected void load(String stockCode) {
        NewStockService.getInstance().getNewStockDetailsBrief(AccountUtils.getRequestSmart(getContext()), stockCode,
                new BaseCallBack<ResponseNewStockDetailsBrief>() {
                    @Override
                    public void onSuccess(ResponseNewStockDetailsBrief result) {
                        show(result.getData());
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }

    /** Shows an answer's data: an object as "key: value" rows, a list as one row per item. */
    protected void show(JsonElement data) {
        // Clearing first makes each answer replace the previous lines rather than append to them.
        rows.clear();
        rows(data, "", rows);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens JSON recursively into out. An object's primitive fields become "prefix key: value".
     * Nested objects and arrays recurse with the prefix extended by "key.". Array primitives
     * become "prefix value" with no index, and a bare primitive is one line. JSON nulls add
     * nothing. Example: {"a":1,"b":{"c":"x"},"d":[2,3]} gives "a: 1", "b.c: x", "d.2" and "d.3".
     */
    public static void rows(JsonElement data, String prefix, ArrayList<String> out) {
        if (data == null || data.isJsonNull()) {
            return;
        }
        if (data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) data).entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    out.add(prefix + e.getKey() + ": " + e.getValue().getAsString());
                } else {
                    rows(e.getValue(), prefix + e.getKey() + ".", out);
                }
            }
        } else if (data.isJsonArray()) {
            JsonArray array = (JsonArray) data;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).isJsonPrimitive()) {
                    out.add(prefix + array.get(i).getAsString());
                } else {
                    // Objects inside an array keep the same prefix, so the fields of each item
                    // repeat their names with no index to tell the items apart.
                    rows(array.get(i), prefix, out);
                }
            }
        } else {
            out.add(prefix + data.getAsString());
        }
    }
}
