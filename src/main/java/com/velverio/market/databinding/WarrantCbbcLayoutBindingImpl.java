/*
 * Binds the warrant_cbbc_layout screen. Three RadioButtons, two ImageButtons, a RadioGroup, a
 * RelativeLayout, a TextView and a ViewPager fill slots 1 to 9, and the root takes slot 0. The
 * only variable, the night flag, is stored by a setter that sets dirty bit 0x2, notifies listeners
 * and requests a rebind. executeBindings only clears the bits, so no view changes on a rebind.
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
 * Binds R.layout.warrant_cbbc_layout: its views by id (slot 0 is the root); the variables are kept
 * for the code that reads them.
 */
public class WarrantCbbcLayoutBindingImpl extends WarrantCbbcLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The three underscore ids take slots 1 to 3 and reach the superclass as RadioButtons.
        sViewsWithIds.put(R.id._h_z, 1);
        sViewsWithIds.put(R.id._n_x, 2);
        sViewsWithIds.put(R.id._w_l, 3);
        sViewsWithIds.put(R.id.common_back, 4);
        sViewsWithIds.put(R.id.common_radio_group, 5);
        sViewsWithIds.put(R.id.common_search, 6);
        sViewsWithIds.put(R.id.rl_title_bar, 7);
        sViewsWithIds.put(R.id.tv_status_bar, 8);
        sViewsWithIds.put(R.id.viewpager, 9);
    }

    public WarrantCbbcLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private WarrantCbbcLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RadioButton) bindings[1]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.RadioGroup) bindings[5]
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.support.v4.view.ViewPager) bindings[9]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.isNight == variableId) {
            // A value that is not a Boolean fails this cast with ClassCastException; a null value
            // is stored as given.
            setIsNight((Boolean) variable);
        } else {
            // Only BR.isNight is handled; every other id returns false.
            return false;
        }
        return true;
    }

    @Override
    public void setIsNight(@Nullable Boolean isNight) {
        this.mIsNight = isNight;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners registered on this binding that isNight changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings false until the next setter call or
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
