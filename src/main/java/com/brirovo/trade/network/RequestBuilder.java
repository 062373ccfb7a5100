package com.brirovo.trade.network;

/**
 * The KESB request: the parameters as one JSON object (upper-case keys, as the front's replies
 * use), followed by the request's delimiter.
 */
public class RequestBuilder {
    public static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    public static final String KEY_CHANNEL_INDEX = "CHANNEL_INDEX";
    public static final String KEY_TYPE_CODE = "TYPE_CODE";
    public static final String KEY_TYPE_VALUE = "TYPE_VALUE";
    public static final String KEY_APPLICATION_INDEX = "APPLICATION_INDEX";

    /** Null when there are no parameters; then nothing is sent. */
    public static String buildRequest(String json, String delimit) {
        if (json == null) {
            return null;
        }
        return delimit == null ? json : json + delimit;
    }
}
