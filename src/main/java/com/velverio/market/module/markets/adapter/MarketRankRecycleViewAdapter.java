/*
 * Flattens a list of blocks into one adapter position space: each block takes one title position
 * followed by max(10, its row count) row positions. locate maps a flat position back to {block,
 * row}. getItemCount, getItemViewType and onBindViewHolder all walk the same list from shown(),
 * which is titles while blocks is empty and blocks afterwards. updateData swaps in new blocks and
 * changeAdapterSkin2 swaps the day/night flag; each then redraws everything.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.BlockSort;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;

/**
 * The rank blocks of a market page (its titles until the blocks are loaded): for each block a title
 * row (tag 1) and its ten stock rows (name, code, last price, change %; "--" where the block has
 * fewer, as the page's placeholders), each row described by its block index so the page can tell
 * which block is in view. A row opens the stock's detail page.
 */
public class MarketRankRecycleViewAdapter extends RecyclerView.Adapter<MarketRankRecycleViewAdapter.Holder> {
    /**
     * Also set as the item view's tag, so the page can tell title views from stock rows.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ROW = 2;
    /** The rows the page lays out per block (its placeholders, its rank requests' top). */
    private static final int ROWS = 10;
    /**
     * One shared placeholder for padding rows. Its "--" code is what makes the click handler do
     * nothing.
     */
    private static final CommonRankRowUnit NONE = new CommonRankRowUnit(0, "--", "--", "--", 0);

    private final Context context;
    private final String marketCode;
    /**
     * Title rows take their names from here by block index, even after the blocks have loaded.
     */
    private final ArrayList<BlockSort> titles;
    private final int[] listNumbers;
    /**
     * Replaced by updateData. It must not be null, because shown() and getGroup call size() on it.
     */
    private ArrayList<BlockSort> blocks;
    private final StockChgStyle style;
    private boolean night = MarketConfig.IS_NIGHT_SKIN;

    public MarketRankRecycleViewAdapter(Context context, ArrayList<BlockSort> blocks, String marketCode,
                                        ArrayList<BlockSort> titles, int[] listNumbers) {
        this.context = context;
        this.blocks = blocks;
        this.marketCode = marketCode;
        this.titles = titles;
        this.listNumbers = listNumbers;
        style = new StockChgStyle(context);
    }

    /**
     * An empty list makes the adapter fall back to showing titles.
     */
    public void updateData(ArrayList<BlockSort> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    /** The block at position (by block, not by row); before the blocks are loaded, its title. */
    public BlockSort getGroup(int position) {
        // Past the end of blocks, position indexes titles; with 3 blocks loaded, position 5 reads
        // titles.get(5).
        return position < blocks.size() ? blocks.get(position) : titles.get(position);
    }

    /**
     * Chooses the list that every count and position lookup works on.
     */
    private ArrayList<BlockSort> shown() {
        return blocks.isEmpty() ? titles : blocks;
    }

    /**
     * Every block takes at least ROWS positions; a block with 12 rows takes 12 and one with 7
     * takes 10.
     */
    private static int rows(BlockSort block) {
        return Math.max(ROWS, block.m_rows.size());
    }

    public void changeAdapterSkin2(boolean night) {
        this.night = night;
        notifyDataSetChanged();
    }

    /** {block, row}; row -1 is the block's title. */
    private int[] locate(int position) {
        // Each block covers rows + 1 positions. With two 10-row blocks, position 0 is {0,-1}, 5 is
        // {0,4}, 11 is {1,-1} and 13 is {1,1}.
        for (int b = 0; b < shown().size(); b++) {
            int rows = rows(shown().get(b));
            if (position == 0) {
                return new int[]{b, -1};
            }
            if (position <= rows) {
                return new int[]{b, position - 1};
            }
            // Skips this block's title and rows before testing the next block.
            position -= rows + 1;
        }
        // Only positions past the last block reach this point.
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        // Sums rows + 1 per block, the same ranges locate walks.
        int count = 0;
        for (BlockSort block : shown()) {
            count += rows(block) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A row index of -1 marks a title.
        return locate(position)[1] < 0 ? TYPE_TITLE : TYPE_ROW;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.market_item_rank_title : R.layout.market_item_rank_row;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int[] at = locate(position);
        BlockSort block = shown().get(at[0]);
        // The block index as text; the page reads it back to learn which block a view belongs to.
        holder.itemView.setContentDescription(String.valueOf(at[0]));
        // Background and text colour are set on every bind because holders are recycled after a
        // skin change.
        holder.itemView.setBackgroundColor(night ? 0xFF141925 : 0xFFFFFFFF);
        ChangeSkinUtils.getInstance(context).setBase333Color(holder.name, night);
        if (at[1] < 0) {
            holder.itemView.setTag(TYPE_TITLE);
            // Uses the title list's name for this block when one exists, otherwise the block's own
            // name.
            String name = at[0] < titles.size() ? titles.get(at[0]).m_name : block.m_name;
            holder.name.setText(name);
            return;
        }
        holder.itemView.setTag(TYPE_ROW);
        // Rows beyond the block's data show NONE, so a 7-row block shows three "--" rows.
        final CommonRankRowUnit row = at[1] < block.m_rows.size() ? (CommonRankRowUnit) block.m_rows.get(at[1]) : NONE;
        holder.name.setText(row.m_name);
        holder.code.setText(row.m_code);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.code, night);
        // The price colour follows the sign of m_zdf through StockChgStyle.
        style.setTextS(holder.price, String.valueOf(row.m_xj));
        holder.price.setTextColor(style.getColor(row.m_zdf));
        style.setTextP(holder.change, JNumber.formatFloat(row.m_zdf, "0.00"));
        // The listener is set again on every bind so a recycled view opens its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder rows and rows without a code do not navigate.
                if (row.m_code != null && !"--".equals(row.m_code)) {
                    MarketActivityStartUtils.startStockDetailActivity(context, row.m_name, row.m_code, row.m_type);
                }
            }
        });
    }

    /**
     * Caches the four text views. Title items have no code, price or change views, so those fields
     * may be null there; onBindViewHolder returns before using them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final TextView price;
        final TextView change;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_rank_name);
            code = (TextView) view.findViewById(R.id.tv_rank_code);
            price = (TextView) view.findViewById(R.id.tv_rank_price);
            change = (TextView) view.findViewById(R.id.tv_rank_zdf);
        }
    }
}
