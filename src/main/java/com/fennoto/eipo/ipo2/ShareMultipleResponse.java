package com.fennoto.eipo.ipo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量购买股票代码返回信息
 */
public class ShareMultipleResponse extends BaseResponse
{

    /** 每次最大申请股数 */
    public String ipoQty;

    /** 返回 可申请股数及金额列表 */
    public List<ShareMultipleRecord> shareMultipleForwebResponseRecordList = new ArrayList<>();

}
