/*
 * Finds the largest and smallest profit rate (pfr) and index change (zdf) among the points of a
 * performance curve. Each method makes one pass over the list, and all four return 0 for an empty
 * list instead of their start value.
 */
package com.velverio.market.module.contest.utils;

import com.velverio.market.service.contestService.response.ResponseMatchPerformance;

import java.util.List;

/**
 * The ranges of a performance curve: the player's profit rate (pfr) and the index change (zdf).
 */
public class GradeUtils {

    public static float getMaxPfrValue(List<ResponseMatchPerformance.DataBean.ListBean> list) {
        // Starts at the most negative finite float, not Float.MIN_VALUE (which is the smallest
        // positive float). That way a curve of all-negative rates such as -3 and -1 still yields
        // -1.
        float max = -Float.MAX_VALUE;
        for (ResponseMatchPerformance.DataBean.ListBean b : list) {
            max = Math.max(max, b.getPfr());
        }
        // Without this check an empty list would return -Float.MAX_VALUE. The three methods below
        // keep the same rule.
        return list.isEmpty() ? 0 : max;
    }

    public static float getMinPfrValue(List<ResponseMatchPerformance.DataBean.ListBean> list) {
        // The first point always replaces this start value; for example, rates 2 and 5 give 2.
        float min = Float.MAX_VALUE;
        for (ResponseMatchPerformance.DataBean.ListBean b : list) {
            min = Math.min(min, b.getPfr());
        }
        return list.isEmpty() ? 0 : min;
    }

    public static float getMaxZdfValue(List<ResponseMatchPerformance.DataBean.ListBean> list) {
        float max = -Float.MAX_VALUE;
        for (ResponseMatchPerformance.DataBean.ListBean b : list) {
            max = Math.max(max, b.getZdf());
        }
        return list.isEmpty() ? 0 : max;
    }

    public static float getMinZdfValue(List<ResponseMatchPerformance.DataBean.ListBean> list) {
        float min = Float.MAX_VALUE;
        for (ResponseMatchPerformance.DataBean.ListBean b : list) {
            min = Math.min(min, b.getZdf());
        }
        return list.isEmpty() ? 0 : min;
    }
}
