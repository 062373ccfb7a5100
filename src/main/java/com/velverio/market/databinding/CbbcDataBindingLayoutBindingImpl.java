/*
 * Binds the CBBC list layout: a horizontal scroll view, a pull-to-refresh list, header texts and
 * the due date, publisher and type label-and-icon rows, plus an included head-move layout wrapped
 * in its own binding. mapBindings fills the slots, and the constructor casts them in slot order.
 * Only isNight can be set; it is stored and flags a rebind, while executeBindings just clears the
 * flags.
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
 * Binds R.layout.cbbc_data_binding_layout: its views by id (slot 0 is the root), included layouts through their own binding; the variables are kept
 * for the code that reads them.
 */
public class CbbcDataBindingLayoutBindingImpl extends CbbcDataBindingLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the alphabetical order of the id names, and the constructor's cast list
        // must use the same numbers; adding an id shifts every later slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.c_hscrollview, 1);
        // Slot 2 is an include, so the constructor turns it into a CbbcHeadMoveLayoutBinding
        // through bind instead of casting it to a view type.
        sViewsWithIds.put(R.id.cbbc_move_layout, 2);
        sViewsWithIds.put(R.id.divide4, 3);
        sViewsWithIds.put(R.id.divider1, 4);
        sViewsWithIds.put(R.id.divider2, 5);
        sViewsWithIds.put(R.id.divider3, 6);
        sViewsWithIds.put(R.id.due_date, 7);
        sViewsWithIds.put(R.id.due_date_img, 8);
        sViewsWithIds.put(R.id.due_date_rl, 9);
        sViewsWithIds.put(R.id.head_rl, 10);
        sViewsWithIds.put(R.id.head_stock_name, 11);
        sViewsWithIds.put(R.id.head_stock_price, 12);
        sViewsWithIds.put(R.id.head_stock_zdf, 13);
        sViewsWithIds.put(R.id.index_rl, 14);
        sViewsWithIds.put(R.id.middler_layout, 15);
        sViewsWithIds.put(R.id.publisher, 16);
        sViewsWithIds.put(R.id.publisher_img, 17);
        sViewsWithIds.put(R.id.publisher_rl, 18);
        sViewsWithIds.put(R.id.refresh_listview, 19);
        sViewsWithIds.put(R.id.root_ll, 20);
        sViewsWithIds.put(R.id.type, 21);
        sViewsWithIds.put(R.id.type_img, 22);
        sViewsWithIds.put(R.id.type_ll, 23);
    }

    public CbbcDataBindingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root at 0 plus the 23 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }

    private CbbcDataBindingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange having none to
        // handle.
        super(bindingComponent, root, 0
                , (com.evdevan.comm.view.BaseHFragmentScrollView) bindings[1]
                , com.velverio.market.databinding.CbbcHeadMoveLayoutBinding.bind((View) bindings[2])
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RelativeLayout) bindings[18]
                , (com.pulltorefresh.library.PullToRefreshListView) bindings[19]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.RelativeLayout) bindings[23]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the whole layout dirty and schedules the first binding pass once the fields are in
        // place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to the single full-rebind bit and discards any isNight bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.isNight is accepted: a non-Boolean value throws ClassCastException, and any
        // other id returns false without storing anything.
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
            // Bit 0x2 marks the isNight change; notifyPropertyChanged then informs listeners on
            // the binding itself.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every flag without touching a view, so a rebind leaves the layout as
            // inflated.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * All bits are set until the constructor's invalidateAll resets this to 0x1; each read and
     * write happens under the instance lock.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
