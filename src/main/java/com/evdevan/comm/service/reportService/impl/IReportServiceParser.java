/*
 * Parses ranking packages in three steps: stext unwraps the package and checks its result, rows
 * turns a list into rank rows, and sortInfo attaches the total. Any failure, whether a missing
 * stext or data object or a result other than 1, throws JSONException and yields no partial
 * ranking.
 */
package com.evdevan.comm.service.reportService.impl;

import com.evdevan.comm.service.base.CommonRow;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseIndexMemberSortInfo;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the ranking packages of the RDS quote socket: {"pkgtype", "stext": {"result", "msg",
 * "data": {"list", "total"}}}; the Rank package has list and total in stext itself. Each row is
 * a quote {code, name, type, xj, zd, zdf, zs, zl, ze}.
 */
public class IReportServiceParser {

    private static JSONObject stext(String json) throws JSONException {
        JSONObject stext = new JSONObject(json).getJSONObject("stext");
        // A missing result counts as success (default 1); any other value throws with the
        // package's msg as the message.
        if (stext.optInt("result", 1) != 1) {
            throw new JSONException(stext.optString("msg"));
        }
        return stext;
    }

    private static ArrayList<CommonRow> rows(JSONArray list) {
        ArrayList<CommonRow> rows = new ArrayList<>();
        // A null list yields an empty result; non-object entries are skipped, yet m_index still
        // takes the array position, so indices can have gaps.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) {
                continue;
            }
            CommonRankRowUnit row = new CommonRankRowUnit();
            row.m_index = i;
            row.m_code = o.optString("code");
            row.m_name = o.optString("name");
            row.m_type = o.optString("type");
            // Absent or non-numeric values become 0, and numeric strings are parsed; every number
            // is narrowed from double to float.
            row.m_xj = (float) o.optDouble("xj", 0);
            row.m_zd = (float) o.optDouble("zd", 0);
            row.m_zdf = (float) o.optDouble("zdf", 0);
            row.m_prvClose = (float) o.optDouble("zs", 0);
            row.m_cjl = (float) o.optDouble("zl", 0);
            row.m_cje = (float) o.optDouble("ze", 0);
            rows.add(row);
        }
        return rows;
    }

    private static ResponseBlockSortInfo sortInfo(JSONObject holder) {
        ResponseBlockSortInfo info = new ResponseBlockSortInfo();
        info.m_rows = rows(holder.optJSONArray("list"));
        // total falls back to the row count when absent, e.g. a 20-row list without total gives
        // "20".
        info.m_total = String.valueOf(holder.optInt("total", info.m_rows.size()));
        return info;
    }

    public ResponseBlockSortInfo parseBlockSortInfoByRDSRank(String json) throws JSONException {
        return sortInfo(stext(json));
    }

    public ResponseBlockSortInfo parseBlockSortInfoByRDSAH(String json) throws JSONException {
        // Unlike the optional list, a missing data object throws here.
        return sortInfo(stext(json).getJSONObject("data"));
    }

    public ResponseBlockSortInfo parseBlockSortInfoByRDSTOPN(String json) throws JSONException {
        return sortInfo(stext(json).getJSONObject("data"));
    }

    public ResponseIndexMemberSortInfo parseResponseIndexMemberSortInfoByRDSRank(String json) throws JSONException {
        ResponseIndexMemberSortInfo info = new ResponseIndexMemberSortInfo();
        for (CommonRow row : rows(stext(json).optJSONArray("list"))) {
            // The cast holds because rows only ever creates CommonRankRowUnit.
            info.m_rows.add((CommonRankRowUnit) row);
        }
        return info;
    }
}
