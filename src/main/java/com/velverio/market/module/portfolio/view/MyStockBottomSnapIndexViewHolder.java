/*
 * Keeps the bottom index bar's data and its cells in step. updateSnapList replaces the index list,
 * rewrites the shared subscription list and rebuilds one cell per index in the same order, so
 * cells[i] always shows snaps[i]. requestRdsIndexData then asks for each listed index and
 * subscribes to its pushes on a background thread. Pushed values come back through
 * updateSocketSnapIndex, which patches the matching entry and redraws. updateOl is the one place
 * that writes texts and value colours, and changeSkin and both update paths end in it.
 */
package com.velverio.market.module.portfolio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.velverio.market.R;
import com.velverio.market.module.portfolio.ShowSnapIndexPopEvent;
import com.velverio.market.module.portfolio.logic.MyStockUtils;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar at the bottom of the watchlist: one cell per index (name, points, change %), asked
 * from RDS and kept current by its pushes; a tap asks for the index pop-up (ShowSnapIndexPopEvent).
 */
public class MyStockBottomSnapIndexViewHolder {

    /** The indices whose pushes the bar takes. */
    public static final List<String> subscibSnapCodes = new ArrayList<>();

    private final Context context;
    private final LinearLayout container;
    private final View separator;
    /**
     * The indices shown, in cell order; pushes modify these entries in place.
     */
    private final ArrayList<SnapIndex> snaps = new ArrayList<>();
    /**
     * For each cell its name, points and change views, at the same index as its entry in snaps.
     */
    private final ArrayList<TextView[]> cells = new ArrayList<>();

    public MyStockBottomSnapIndexViewHolder(Context context, LinearLayout container, View separator) {
        this.context = context;
        this.container = container;
        this.separator = separator;
        if (container != null) container.setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Rebuilds the cells for the given indices (their codes, names and last values). */
    public void updateSnapList(ArrayList<SnapIndex> list) {
        snaps.clear();
        if (list != null) snaps.addAll(list);
        // requestRdsIndexData also reads the static code list, so the list is replaced under its
        // own lock.
        synchronized (subscibSnapCodes) {
            subscibSnapCodes.clear();
            for (SnapIndex s : snaps) subscibSnapCodes.add(s.code);
        }
        // Without a container the codes are still recorded for subscription, but no cells are
        // built.
        if (container == null) return;
        container.removeAllViews();
        cells.clear();
        for (final SnapIndex s : snaps) {
            View cell = LayoutInflater.from(context).inflate(R.layout.mystock_snap_index_item, container, false);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each cell captures its own SnapIndex, so a tap reports the code of the index
                    // that cell shows.
                    EventBus.getDefault().post(new ShowSnapIndexPopEvent(s.code, null, 0));
                }
            });
            container.addView(cell);
            cells.add(new TextView[]{(TextView) cell.findViewById(R.id.tv_snap_index_name),
                    (TextView) cell.findViewById(R.id.tv_snap_index_now), (TextView) cell.findViewById(R.id.tv_snap_index_chg)});
        }
        updateOl();
        changeSkin();
    }

    /** Shows the current values of all cells. */
    public void updateOl() {
        // Walks only as far as the shorter of snaps and cells, so with no cells it writes nothing.
        for (int i = 0; i < snaps.size() && i < cells.size(); i++) {
            SnapIndex s = snaps.get(i);
            TextView[] c = cells.get(i);
            c[0].setText(TextUtils.isEmpty(s.abbrname) ? s.code : s.abbrname);
            c[1].setText(TextUtils.isEmpty(s.now) ? "--" : s.now);
            // zde "12.5" and zdf "0.45" show as "12.5  0.45%"; an empty zdf shows as "12.5  --",
            // without the percent sign.
            c[2].setText((TextUtils.isEmpty(s.zde) ? "--" : s.zde) + "  " + (TextUtils.isEmpty(s.zdf) ? "--" : s.zdf + "%"));
            int color = color(s.zdf);
            c[1].setTextColor(color);
            c[2].setTextColor(color);
        }
    }

    private int color(String zdf) {
        // A null or unreadable change ratio stays 0 and gets the neutral colour, so a missing
        // value never shows as a rise or a fall.
        float v = 0;
        try {
            v = Float.parseFloat(zdf);
        } catch (Exception ignored) {
        }
        if (v == 0) return BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#C8CCD6") : Color.parseColor("#333333");
        // With isHZLDColorStyle set, a rise is red and a fall is green; with it unset, a fall such
        // as -0.3 gives false == false and turns red.
        boolean red = (v > 0) == BaseConfig.isHZLDColorStyle;
        return red ? Color.parseColor("#E83B3B") : Color.parseColor("#2EB85C");
    }

    /** Takes a pushed index value for its cell. */
    public void updateSocketSnapIndex(SnapIndex update) {
        if (update == null) return;
        for (SnapIndex s : snaps) {
            if (TextUtils.equals(s.code, update.code)) {
                // A push without a name keeps the name already shown. Points and changes are
                // always overwritten, so an empty pushed value displays as "--".
                if (!TextUtils.isEmpty(update.abbrname)) s.abbrname = update.abbrname;
                s.now = update.now;
                s.zde = update.zde;
                s.zdf = update.zdf;
                // Set only when a pushed code matches an index in the bar.
                MyStockUtils.isHasUpdateIndex = true;
            }
        }
        updateOl();
    }

    /** Asks RDS for the indices' values and subscribes to their pushes. */
    public void requestRdsIndexData() {
        final ArrayList<String> codes;
        synchronized (subscibSnapCodes) {
            // Copied under the lock, so the thread works on a fixed list even if updateSnapList
            // rewrites the shared one in the meantime.
            codes = new ArrayList<>(subscibSnapCodes);
        }
        if (codes.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends one snapshot request per index, then one subscription for all of them;
                // this network work stays off the calling thread.
                for (String c : codes) RDSRequestUtils.getInstance().requestSnapIndexByRDS(c);
                StockSocketManager.getInstance(context).requestItemChannel(codes, 1, 6);
            }
        }, "snap-index").start();
    }

    /** Day or night colours. */
    public void changeSkin() {
        if (container != null) {
            container.setBackgroundColor(BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#1B2030") : Color.WHITE);
        }
        if (separator != null) {
            separator.setBackgroundColor(BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#2A3040") : Color.parseColor("#E5E5E5"));
        }
        for (TextView[] c : cells) {
            // Only the name colour depends on the skin alone. The points and change colours also
            // depend on the value, so updateOl resets those.
            c[0].setTextColor(BaseConfig.IS_NIGHT_SKIN ? Color.parseColor("#8A90A0") : Color.parseColor("#666666"));
        }
        updateOl();
    }
}
