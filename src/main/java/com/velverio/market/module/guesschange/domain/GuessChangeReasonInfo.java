package com.velverio.market.module.guesschange.domain;

/**
 * One reason a user can give for a guess.
 */
public class GuessChangeReasonInfo {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
