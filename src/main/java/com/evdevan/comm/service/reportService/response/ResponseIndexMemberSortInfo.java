package com.evdevan.comm.service.reportService.response;

import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;

import java.util.ArrayList;

/**
 * The members of an index, ranked.
 */
public class ResponseIndexMemberSortInfo {
    public ArrayList<CommonRankRowUnit> m_rows = new ArrayList<>();
}
