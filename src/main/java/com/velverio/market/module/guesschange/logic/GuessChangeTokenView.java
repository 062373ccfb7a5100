package com.velverio.market.module.guesschange.logic;

/**
 * Told when the guess service's token arrived or could not be had.
 */
public interface GuessChangeTokenView {
    void onGuessTokenGeted(String token);

    void onGuessTokenGetedFail(String errorMsg);
}
