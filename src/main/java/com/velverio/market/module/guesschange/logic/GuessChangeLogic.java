/*
 * Builds each guess-service URL under getGuessTokenBaseHostUrl with the account parameters from
 * AccountUtils and fetches it with OkHttpUtils. getJWT stores the returned token in JYB_User under
 * "guess_token" and then tells the token view. getGuessChangeReasonList hands the reasons to the
 * reason view. Each view is read only when its answer arrives, so it must be set before then to be
 * told; without a view the answer is dropped, except that the token is still stored.
 */
package com.velverio.market.module.guesschange.logic;

import android.content.Context;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.module.guesschange.domain.GuessChangeReasonInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * The guess ("猜涨跌") service: its host, the user's token for it (kept in JYB_User
 * "guess_token") and the list of reasons.
 */
public class GuessChangeLogic {

    /**
     * Supplies the account parameters and the JYB_User store for both requests.
     */
    private Context context;
    private GuessChangeTokenView guessChangeTokenView;
    private GuessChangeReasonListView guessChangeReasonListView;

    public GuessChangeLogic(Context context) {
        this.context = context;
    }

    /**
     * The guess service lives under the app server.
     */
    public static String getGuessTokenBaseHostUrl() {
        // The /token and /reasons paths here, and /records elsewhere, are appended to this base,
        // so changing it moves those requests.
        return ServerManager.getInstance().getJYBServer() + "/jybapp/guess";
    }

    public void setGuessChangeTokenView(GuessChangeTokenView view) {
        this.guessChangeTokenView = view;
    }

    public void setGuessChangeReasonListView(GuessChangeReasonListView view) {
        this.guessChangeReasonListView = view;
    }

    /**
     * Fetches the user's token for the guess service.
     */
    public void getJWT() {
        String url = new UrlBuilder().setHost(getGuessTokenBaseHostUrl()).setPath("/token")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse result) {
                // An answer without data stores an empty token, replacing any earlier one.
                String token = result.data == null ? "" : result.data.token;
                // The token is stored before the view is told, so a view reading "guess_token" at
                // that moment already sees the new value.
                JYB_User.getInstance(context).setString("guess_token", token);
                if (guessChangeTokenView != null) {
                    guessChangeTokenView.onGuessTokenGeted(token);
                }
            }

            @Override
            protected void onFailure(int result, String msg, String excpMsg) {
                // A failed fetch leaves the stored token as it was.
                if (guessChangeTokenView != null) {
                    guessChangeTokenView.onGuessTokenGetedFail(msg);
                }
            }
        });
    }

    public void getGuessChangeReasonList() {
        String url = new UrlBuilder().setHost(getGuessTokenBaseHostUrl()).setPath("/reasons")
                .append(AccountUtils.getRequestSmart(context)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ReasonResponse>() {
            @Override
            public void onSuccess(ReasonResponse result) {
                if (guessChangeReasonListView != null) {
                    // The data list is passed on as parsed and may be null when the answer has
                    // none.
                    guessChangeReasonListView.onReasonListDataGeted(result.data);
                }
            }

            @Override
            protected void onFailure(int result, String msg, String excpMsg) {
                if (guessChangeReasonListView != null) {
                    guessChangeReasonListView.onReasonListDataFail(msg);
                }
            }
        });
    }

    /**
     * Shape of the token answer: the token sits at data.token.
     */
    public static class TokenResponse extends BaseResponseBean {
        public Token data;

        public static class Token {
            public String token;
        }
    }

    public static class ReasonResponse extends BaseResponseBean {
        public List<GuessChangeReasonInfo> data;
    }
}
