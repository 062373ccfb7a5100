package com.velverio.market.module.guesschange.domain;

/**
 * One user's guess in a result ranking: the guessed change, its error, the prize and the user.
 */
public class GuessRecordData {
    private String imgUrl;
    private float guessNum;
    private float guessErrorNum;
    private int bonusType;
    private String bonusNum;
    private String userName;

    public String getImgUrl() {
        return imgUrl;
    }

    public float getGuessNum() {
        return guessNum;
    }

    public float getGuessErrorNum() {
        return guessErrorNum;
    }

    public int getBonusType() {
        return bonusType;
    }

    public String getBonusNum() {
        return bonusNum;
    }

    public String getUserName() {
        return userName;
    }
}
