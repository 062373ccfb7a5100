/*
 * Wraps an inflated layout and hands its twenty identified views to the parent as typed fields,
 * tracking pending rebinds in a single flag word. The public constructor looks the views up into a
 * 21-slot array. The private one casts slots 1 to 20, passes them on, then calls invalidateAll to
 * mark the binding dirty. No variables exist here, so executeBindings only clears the flags.
 */
package com.velverio.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.velverio.market.R;

/**
 * Binds R.layout.market_list_head_etf: its views by id (slot 0 is the root); the variables are kept
 * for the code that reads them.
 */
public class MarketListHeadEtfBindingImpl extends MarketListHeadEtfBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 10 go to the text-view ids and 11 to 20 to the layout ids, matching the
        // parent constructor's parameter order; a slot given to the wrong id would pass a view
        // into the wrong field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cjl, 1);
        sViewsWithIds.put(R.id.hsl, 2);
        sViewsWithIds.put(R.id.lb, 3);
        sViewsWithIds.put(R.id.syl, 4);
        sViewsWithIds.put(R.id.sz, 5);
        sViewsWithIds.put(R.id.wb, 6);
        sViewsWithIds.put(R.id.zd, 7);
        sViewsWithIds.put(R.id.zdf, 8);
        sViewsWithIds.put(R.id.zf, 9);
        sViewsWithIds.put(R.id.zuixinjia, 10);
        sViewsWithIds.put(R.id.ll_cjl, 11);
        sViewsWithIds.put(R.id.ll_hsl, 12);
        sViewsWithIds.put(R.id.ll_lb, 13);
        sViewsWithIds.put(R.id.ll_syl, 14);
        sViewsWithIds.put(R.id.ll_sz, 15);
        sViewsWithIds.put(R.id.ll_wb, 16);
        sViewsWithIds.put(R.id.ll_zd, 17);
        sViewsWithIds.put(R.id.ll_zdf, 18);
        sViewsWithIds.put(R.id.ll_zf, 19);
        sViewsWithIds.put(R.id.ll_zuixinjia, 20);
    }

    public MarketListHeadEtfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the 20 table entries plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private MarketListHeadEtfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 10 are cast to TextView and 11 to 20 to LinearLayout; a layout change that
        // alters those view classes throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[20]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1, which hasPendingBindings reports as
        // pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist, so every call returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Sets nothing on the twenty views; only clears the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
