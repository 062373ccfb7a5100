package com.velverio.market.service.marketSocketService.utils;

import java.util.ArrayList;

/**
 * Builds the list queries of the market socket (MarketSocketService.queryHangqing): a query type
 * (22 the quotes of given codes, 24 the self-market indices, ...), the codes, a sort column, a
 * sort direction and the row range.
 */
public class MarketClassifyUtils {

    /** A list query of the market socket. */
    public static class MarketQuery {
        public final int type;
        public final ArrayList<String> codes;
        public final int sortColumn;
        public final int sortDirection;
        public final int start;
        public final int count;

        public MarketQuery(int type, ArrayList<String> codes, int sortColumn, int sortDirection, int start, int count) {
            this.type = type;
            this.codes = codes == null ? new ArrayList<String>() : new ArrayList<>(codes);
            this.sortColumn = sortColumn;
            this.sortDirection = sortDirection;
            this.start = start;
            this.count = count;
        }

        @Override
        public String toString() {
            return "MarketQuery{type=" + type + ", codes=" + codes + ", sort=" + sortColumn + "/" + sortDirection
                    + ", rows=" + start + "+" + count + "}";
        }
    }

    private static final MarketClassifyUtils instance = new MarketClassifyUtils();

    public static MarketClassifyUtils getInstance() {
        return instance;
    }

    /** type, codes (or null), sort column (-1 none), rows start..end (end exclusive). */
    public MarketQuery getBean(int type, ArrayList<String> codes, int sortColumn, int start, int end) {
        return new MarketQuery(type, codes, sortColumn, 0, start, Math.max(0, end - start));
    }
}
