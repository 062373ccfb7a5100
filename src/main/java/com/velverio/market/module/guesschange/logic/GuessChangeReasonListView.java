package com.velverio.market.module.guesschange.logic;

import com.velverio.market.module.guesschange.domain.GuessChangeReasonInfo;

import java.util.List;

/**
 * Told when the list of guess reasons arrived or could not be had.
 */
public interface GuessChangeReasonListView {
    void onReasonListDataGeted(List<GuessChangeReasonInfo> guessChangeReasonInfos);

    void onReasonListDataFail(String msg);
}
