package com.velverio.market.module.news.bean;

/**
 * The channels were re-ordered; selectNum is the channel to show (-1 none).
 */
public class SortChannelEvent {
    private int selectNum;

    public SortChannelEvent(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getSelectNum() {
        return selectNum;
    }
}
