/*
 * Shows the user's result in a match. startActivity packs the match number, both bonus amounts and
 * the partner into the intent. onCreate formats the prize bonus, the invitation bonus and the
 * partner into one string resource and shows it in a single text view.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * The prize of a match for the user: the prize money and the invitation money won, with the
 * match's partner.
 */
public class GameRegisterActivity extends MarketBaseActivity {

    public static void startActivity(Context context, String matchNo, double prizeBonus, double inviteBonus, String cooperator) {
        Intent intent = new Intent(context, GameRegisterActivity.class);
        intent.putExtra("matchNo", matchNo);
        intent.putExtra("prizeBonus", prizeBonus);
        intent.putExtra("inviteBonus", inviteBonus);
        intent.putExtra("cooperator", cooperator);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_register);
        // A missing bonus extra is shown as 0.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_prize)).setText(getString(R.string.contest_prize_summary, intent.getDoubleExtra("prizeBonus", 0),
                intent.getDoubleExtra("inviteBonus", 0), intent.getStringExtra("cooperator")));
    }
}
