/*
 * Asks the RDS request singleton for a block ranking page and merges a returned page of rows into
 * an existing list at a given offset. The offset 0 case rebuilds the list; any other offset
 * overwrites or appends in place.
 */
package com.velverio.market.module.markets.mvvm;

import com.velverio.market.module.markets.bean.ResponseMarketBlockRankInfo;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

import java.util.List;

public class ETFBLockRankViewModel extends BaseViewModel {

    private static final String tag = "ETFRankViewModel";

    //请求数据
    public void requstRDSData(String jcode, String sort, int start, int height, int order) {
        RDSRequestUtils.getInstance().requestMarketBlockRank(jcode, sort, start, height, order, 20);
    }

    //更新数据
    public void updateVisibleData(List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> oldDataList, List<ResponseMarketBlockRankInfo.StextBean.DataBean.ListBean> visibledDatas, int offSet) {
        //offset为0，直接替换老数据
        if (offSet == 0) {
            oldDataList.clear();
            oldDataList.addAll(visibledDatas);
        } else {
            // Rows from offSet onward are overwritten while they exist and appended once past the
            // end. With 10 old rows, offSet 8 and 4 new rows, indices 8 and 9 are replaced and 10
            // and 11 are added. offSet must not exceed oldDataList.size(), or add(index, ...)
            // throws.
            for (int i = 0; i < visibledDatas.size(); i++) {
                int index = offSet + i;
                if (index <= oldDataList.size() - 1) {
                    oldDataList.set(index, visibledDatas.get(i));
                } else {
                    //插入数据
                    oldDataList.add(index, visibledDatas.get(i));
                }
            }
        }
    }
}
