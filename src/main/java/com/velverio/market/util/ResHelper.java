package com.velverio.market.util;

import android.content.Context;

import java.util.HashMap;

/**
 * The e-IPO module's ResHelper under the name the quote pages import; getCommonMap is its
 * getCommMap ("code|label" array items).
 */
public class ResHelper extends com.ixnelia.eipo.versionB.common.utils.ResHelper {

    public static HashMap<String, String> getCommonMap(Context context, int arrayId) {
        return getCommMap(context, arrayId);
    }
}
