/*
 * Builds, per market type key, a list of BlockSort entries used as group titles for a market list,
 * reading each display title from string resources through the given Context. Each recognized key
 * has its own static list that initTitlte clears, refills and returns, so every caller shares one
 * list per key and a repeated call changes the contents seen through earlier returned references.
 * Unknown keys get a fresh empty list that is never stored.
 */
package com.velverio.market.module.markets.mapper;

import android.content.Context;

import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.velverio.market.R;

import java.util.ArrayList;

public class MarketListGroupTittle {

    /**
     * These lists are public and static, so each one is shared process-wide; initTitlte refills
     * only the list that matches its key.
     */
    public static ArrayList<BlockSort> hk_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> ggts_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> hgts_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> sgts_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> hs_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> us_listTitle = new ArrayList<>();
    public static ArrayList<BlockSort> glob_listTitle = new ArrayList<>();

    public MarketListGroupTittle() {
    }

    /**
     * markettype is compared with equals, so it must not be null. Matching is exact and
     * case-sensitive: "mkt_hk" fills hk_listTitle with six entries, while "MKT_HK" falls through
     * to the empty-list branch. Every call reads the strings from resources again, so the titles
     * follow the Context's current configuration.
     */
    public static ArrayList<BlockSort> initTitlte(String markettype, Context context) {
        if (markettype.equals("mkt_hk")) {
            // Clearing first stops repeated calls from appending duplicates; without it a second
            // "mkt_hk" call would leave twelve entries.
            hk_listTitle.clear();
            hk_listTitle.add(new BlockSort("rank", 0, "A", context.getResources().getString(R.string.marketlist_tittle_zbzf)));
            hk_listTitle.add(new BlockSort("rank", 1, "A", context.getResources().getString(R.string.marketlist_tittle_zbdf)));
            hk_listTitle.add(new BlockSort("rank", 0, "C", context.getResources().getString(R.string.marketlist_tittle_cybzf)));
            hk_listTitle.add(new BlockSort("rank", 1, "C", context.getResources().getString(R.string.marketlist_tittle_cybdf)));
            // The last two hk entries use the five-argument constructor, which takes an extra
            // trailing string that the four rows above do not pass.
            hk_listTitle.add(new BlockSort("rank", 0, "N", context.getResources().getString(R.string.marketlist_tittle_nxzcje),"niuxiong"));
            hk_listTitle.add(new BlockSort("rank", 0, "W", context.getResources().getString(R.string.marketlist_tittle_rzgcje),"rengou"));
            return hk_listTitle;
        } else if (markettype.equals("ggts")) {
            ggts_listTitle.clear();
            ggts_listTitle.add(new BlockSort("rank", 0, "bj", context.getResources().getString(R.string.marketlist_tittle_ah),"ha"));
            ggts_listTitle.add(new BlockSort("rank", 0, "ggt", context.getResources().getString(R.string.marketlist_tittle_ggth),"ggt"));
            ggts_listTitle.add(new BlockSort("rank", 0, "ggts", context.getResources().getString(R.string.marketlist_tittle_ggts),"hhsgt"));
            return ggts_listTitle;
        } else if (markettype.equals("mkt_hgt")) {
            hgts_listTitle.clear();
            hgts_listTitle.add(new BlockSort("rank", 0, "hgt", context.getResources().getString(R.string.marketlist_tittle_hgt),"hgt"));
            hgts_listTitle.add(new BlockSort("rank", 0, "hgtbzjjy", context.getResources().getString(R.string.marketlist_tittle_hgtbzjjy),"hgt"));
            return hgts_listTitle;
        } else if (markettype.equals("mkt_sgt")) {
            sgts_listTitle.clear();
            sgts_listTitle.add(new BlockSort("rank", 0, "sgt", context.getResources().getString(R.string.marketlist_tittle_sgt),"hhsgt"));
            sgts_listTitle.add(new BlockSort("rank", 0, "sgtbzjjy", context.getResources().getString(R.string.marketlist_tittle_sgtbzjjy),"hhsgt"));
            return sgts_listTitle;
        } else if (markettype.equals("mkt_hs")) {
            hs_listTitle.clear();
            hs_listTitle.add(new BlockSort("rank", 0, "A", context.getResources().getString(R.string.marketlist_tittle_zfph)));
            hs_listTitle.add(new BlockSort("rank", 1, "A", context.getResources().getString(R.string.marketlist_tittle_dfph)));
            return hs_listTitle;
        } else if (markettype.equals("mkt_us")) {
            us_listTitle.clear();
            // The us entries use a six-argument constructor with two ints and two strings before
            // the title. The first int varies by row (0, 0, 0, 2, 3, 1), and the second is 0 in
            // every row.
            us_listTitle.add(new BlockSort("rank", 0, 0, "cnadr", "usgroup", context.getResources().getString(R.string.market_us_zgg)));
            us_listTitle.add(new BlockSort("rank", 0, 0, "016", "usgroup", context.getResources().getString(R.string.market_us_kjg)));
            us_listTitle.add(new BlockSort("rank", 0, 0, "A", "N", context.getResources().getString(R.string.market_us_allstock)));
            us_listTitle.add(new BlockSort("rank", 2, 0, "A", "N", context.getResources().getString(R.string.market_us_njs)));
            us_listTitle.add(new BlockSort("rank", 3, 0, "A", "N", context.getResources().getString(R.string.market_us_mjs)));
            us_listTitle.add(new BlockSort("rank", 1, 0, "A", "N", context.getResources().getString(R.string.market_us_nasidake)));

            return us_listTitle;
        } else if (markettype.equals("mkt_glob")) {
            glob_listTitle.clear();
            // Most glob entries pass empty strings for both text arguments; only the fourth entry
            // passes "rank".
            glob_listTitle.add(new BlockSort("", 0, "", context.getResources().getString(R.string.marketlist_tittle_cyzs)));
            glob_listTitle.add(new BlockSort("", 0, "", context.getResources().getString(R.string.marketlist_tittle_omzs)));
            glob_listTitle.add(new BlockSort("", 0, "", context.getResources().getString(R.string.marketlist_tittle_ytzs)));
            glob_listTitle.add(new BlockSort("rank", 0, "", context.getResources().getString(R.string.marketlist_tittle_gjhl)));
            glob_listTitle.add(new BlockSort("", 0, "", context.getResources().getString(R.string.marketlist_tittle_rmbzjj)));

            return glob_listTitle;

        } else {

            // An unrecognized key returns a new empty list rather than null and stores nothing, so
            // callers can iterate the result without a null check.
            return new ArrayList<>();

        }
    }

}
