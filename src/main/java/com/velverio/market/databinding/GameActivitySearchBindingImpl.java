/*
 * Wraps an inflated search layout so callers reach its 25 identified views as typed fields, and
 * tracks whether a rebind is due. The public constructor looks the views up into a 26-slot array.
 * The private one casts each slot, hands it to the parent constructor, then calls invalidateAll to
 * mark the binding dirty. setVariable and setIsNight store the one variable and set a second dirty
 * bit; executeBindings clears all bits, and hasPendingBindings reports whether any remain. After
 * construction, every method reads and writes mDirtyFlags only inside synchronized(this) blocks.
 */
package com.velverio.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.velverio.market.BR;
import com.velverio.market.R;

/**
 * Binds R.layout.game_activity_search: its views by id (slot 0 is the root); the variables are kept
 * for the code that reads them.
 */
public class GameActivitySearchBindingImpl extends GameActivitySearchBinding {

    /**
     * Maps each listed view id to its slot in the bindings array; slots run 1 to 25 without
     * repeats, since slot 0 belongs to the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtext_bg_layout, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.iv_search, 3);
        sViewsWithIds.put(R.id.keyboard_line1, 4);
        sViewsWithIds.put(R.id.keyboard_line2, 5);
        sViewsWithIds.put(R.id.keyboard_qwerty_view, 6);
        sViewsWithIds.put(R.id.keyboard_stock_view, 7);
        sViewsWithIds.put(R.id.keyboard_symbol_view, 8);
        sViewsWithIds.put(R.id.keyboard_view, 9);
        sViewsWithIds.put(R.id.list_view, 10);
        sViewsWithIds.put(R.id.ll_con, 11);
        sViewsWithIds.put(R.id.pagertab, 12);
        sViewsWithIds.put(R.id.rl_list_c, 13);
        sViewsWithIds.put(R.id.search_stock_layer, 14);
        sViewsWithIds.put(R.id.search_stock_title, 15);
        sViewsWithIds.put(R.id.speechlayou1t, 16);
        sViewsWithIds.put(R.id.speechlayou1t1, 17);
        sViewsWithIds.put(R.id.top_titleview, 18);
        sViewsWithIds.put(R.id.tv_cancel, 19);
        sViewsWithIds.put(R.id.tv_no_stock_match, 20);
        sViewsWithIds.put(R.id.viewpage, 21);
        sViewsWithIds.put(R.id.voice, 22);
        sViewsWithIds.put(R.id.voice_btn_accent, 23);
        sViewsWithIds.put(R.id.voice_iv_cancel_to_search_notice, 24);
        sViewsWithIds.put(R.id.voice_iv_press_to_search_notice, 25);
    }

    public GameActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Java needs this(...) as the first statement, so the view lookup runs as an argument; 26
        // is the 25 table slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }

    private GameActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's class in the layout, for example slots 6 to 8 as
        // KeyboardView; a mismatch throws ClassCastException here. The local field count of 0
        // matches onFieldChange, which always returns false.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[5]
                , (android.inputmethodservice.KeyboardView) bindings[6]
                , (android.inputmethodservice.KeyboardView) bindings[7]
                , (android.inputmethodservice.KeyboardView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ListView) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (com.evdevan.comm.view.PagerSlidingTabStrip) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[17]
                , (com.evdevan.comm.view.TopTitleView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.support.v4.view.ViewPager) bindings[21]
                , (android.widget.Button) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[25]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run after super(...) returns, so mDirtyFlags holds all ones at this
        // point; invalidateAll replaces that with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending 0x2 from setIsNight is replaced by 0x1,
            // which still counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until executeBindings runs, so a fresh binding reports
            // pending work.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the isNight id is accepted; any other id changes nothing and returns false. A
        // non-Boolean value throws ClassCastException at the cast, while null passes through and
        // is stored.
        if (BR.isNight == variableId) {
            setIsNight((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setIsNight(@Nullable Boolean isNight) {
        this.mIsNight = isNight;
        synchronized (this) {
            // ORs in 0x2 so an earlier bit stays: 0x1 becomes 0x3, and 0x0 becomes 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every bit without writing to any view, so hasPendingBindings stays false
            // until the next invalidateAll or setIsNight.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
