/*
 * Binds the CBBC item-move row: seventeen LinearLayout containers and seventeen TextViews, each
 * found by id and passed to the base class as a typed field. mapBindings fills an array indexed by
 * the slots in sViewsWithIds, and the constructor casts each slot in order, so ids and casts must
 * stay aligned. isNight is the only variable; setting it stores the value and flags a rebind, and
 * executeBindings clears the flags without changing any view.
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
 * Binds R.layout.cbbc_item_move_layout: its views by id (slot 0 is the root); the variables are kept
 * for the code that reads them.
 */
public class CbbcItemMoveLayoutBindingImpl extends CbbcItemMoveLayoutBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the alphabetical order of the id names. The container ids ending in _ll or
        // _layout take slots 1 to 11 and 29 to 34, and the tv_ ids take 12 to 28.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dhd_ll, 1);
        sViewsWithIds.put(R.id.dqr_ll, 2);
        sViewsWithIds.put(R.id.ggbl_ll, 3);
        sViewsWithIds.put(R.id.hgbl_ll, 4);
        sViewsWithIds.put(R.id.jhl_ll, 5);
        sViewsWithIds.put(R.id.jshj_ll, 6);
        sViewsWithIds.put(R.id.mysf_cje_layout, 7);
        sViewsWithIds.put(R.id.mysf_cjl_layout, 8);
        sViewsWithIds.put(R.id.nzjz_ll, 9);
        sViewsWithIds.put(R.id.shj_ll, 10);
        sViewsWithIds.put(R.id.shjc_ll, 11);
        sViewsWithIds.put(R.id.tv_cje, 12);
        sViewsWithIds.put(R.id.tv_cjl, 13);
        sViewsWithIds.put(R.id.tv_dhd, 14);
        sViewsWithIds.put(R.id.tv_dqr, 15);
        sViewsWithIds.put(R.id.tv_ggbl, 16);
        sViewsWithIds.put(R.id.tv_hgbl, 17);
        sViewsWithIds.put(R.id.tv_jhl, 18);
        sViewsWithIds.put(R.id.tv_jshj, 19);
        sViewsWithIds.put(R.id.tv_nzjz, 20);
        sViewsWithIds.put(R.id.tv_shj, 21);
        sViewsWithIds.put(R.id.tv_shjc, 22);
        sViewsWithIds.put(R.id.tv_xj, 23);
        sViewsWithIds.put(R.id.tv_xsj, 24);
        sViewsWithIds.put(R.id.tv_yj, 25);
        sViewsWithIds.put(R.id.tv_zbl, 26);
        sViewsWithIds.put(R.id.tv_zde, 27);
        sViewsWithIds.put(R.id.tv_zdf, 28);
        sViewsWithIds.put(R.id.xj_ll, 29);
        sViewsWithIds.put(R.id.xsj_ll, 30);
        sViewsWithIds.put(R.id.yj_ll, 31);
        sViewsWithIds.put(R.id.zbl_ll, 32);
        sViewsWithIds.put(R.id.zde_ll, 33);
        sViewsWithIds.put(R.id.zdf_ll, 34);
    }

    public CbbcItemMoveLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the root at 0 plus the 34 ids above; adding an id to the map needs this count
        // raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }

    private CbbcItemMoveLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in slot order, and each slot's type must match its view in the layout, or
        // construction throws ClassCastException; for example slot 11 is shjc_ll, a LinearLayout,
        // and slot 12 is tv_cje, a TextView.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[34]);
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view.
        setRootTag(root);
        // Marks a full pass pending and schedules it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any isNight bit is replaced by the full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction or after setIsNight, until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // isNight is the only accepted id; a non-Boolean throws ClassCastException, and any other
        // id returns false.
        if (BR.isNight == variableId) {
            setIsNight((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setIsNight(@Nullable Boolean isNight) {
        // The value is stored before flagging, so a pass scheduled by requestRebind sees it.
        this.mIsNight = isNight;
        synchronized (this) {
            // Bit 0x2 is isNight's dirty bit, guarded by the instance lock like every other flag
            // access.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass does no view work and only resets the flags, so hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so this never handles a
        // change.
        return false;
    }

    /**
     * All bits are set until the constructor's invalidateAll sets this to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
