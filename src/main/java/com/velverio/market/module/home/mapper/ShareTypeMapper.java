package com.velverio.market.module.home.mapper;

/**
 * The type sent with a picture shared through the share-URL service.
 */
public class ShareTypeMapper {
    public static final String SHARE_TYPE_NEWSTOCK = "newstock";
    public static final String SHARE_TYPE_SCORE = "score";
    public static final String SHARE_TYPE_MATCHWARD = "matchaward";
}
