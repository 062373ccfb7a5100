package com.velverio.market.module.guesschange.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.guesschange.domain.GuessAPCache;

import java.util.Locale;

/**
 * Formatting of the guess ("猜涨跌") results.
 */
public class GuessChangeUtils {

    /** Guess type of a stock: 2 for a grey-market (dark pool) stock, 1 otherwise. */
    public static int getApTypeByStockId(String stockId) {
        return GuessAPCache.contains(stockId) ? 2 : 1;
    }

    /** A guessed change with two decimals. */
    public static String dealGuessNum(float guessNum) {
        return String.format(Locale.US, "%.2f", guessNum);
    }

    /** A user name with its middle hidden ("ab***yz"); names of three or fewer letters show their first. */
    public static String dealGuessDataListName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() <= 3) {
            return name.substring(0, 1) + "**";
        }
        return name.substring(0, 2) + "***" + name.substring(name.length() - 2);
    }

    /**
     * Shows a prize: type 1 cash, 2 points, anything else none; count is how many prizes are shown
     * in the row.
     */
    public static void dealBonusType(Context context, int bonusType, String bonusNum, int count, TextView view) {
        if (bonusType == 1) {
            view.setText(context.getString(R.string.guess_bonus_cash, bonusNum));
        } else if (bonusType == 2) {
            view.setText(context.getString(R.string.guess_bonus_points, bonusNum));
        } else {
            view.setText("--");
        }
    }
}
