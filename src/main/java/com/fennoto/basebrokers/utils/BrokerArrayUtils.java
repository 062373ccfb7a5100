package com.fennoto.basebrokers.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class BrokerArrayUtils {

    /** The string-array resource as a list, in resource order. */
    public static ArrayList<String> getStringList(Context context, int arrayRes) {
        return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(arrayRes)));
    }
}
