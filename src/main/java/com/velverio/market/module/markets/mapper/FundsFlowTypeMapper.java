package com.velverio.market.module.markets.mapper;

import android.content.Context;

import com.velverio.market.R;

import java.util.Arrays;
import java.util.List;

/**
 * The Stock Connect money-flow codes: southbound through Shanghai (ESHDQB) and Shenzhen
 * (ESZDQB), northbound to Shanghai (BHKDQB) and Shenzhen (AHKSQB), and their names.
 */
public class FundsFlowTypeMapper {
    public static final List<String> fundsCodes = Arrays.asList("ESHDQB", "BHKDQB", "ESZDQB", "AHKSQB");

    public static String getFlowTypeName(Context context, String code) {
        if ("BHKDQB".equals(code)) {
            return context.getString(R.string.hu_gu_tong);
        } else if ("AHKSQB".equals(code)) {
            return context.getString(R.string.sheng_gu_tong);
        } else if ("ESZDQB".equals(code)) {
            return context.getString(R.string.hu_gu_tong_sheng);
        }
        return context.getString(R.string.hu_gu_tong_hu);
    }
}
