/*
 * Applies day or night backgrounds to the warrant activity layout according to the isNight
 * variable. mapBindings locates the views once into an eleven-slot array and hands them to the
 * superclass. setIsNight or invalidateAll then sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears the bits under the lock and sets backgrounds on HZ, WL,
 * the title bar, the status bar and the root. Bit 0x1 marks an isNight change and bit 0x2 a full
 * invalidate; either one triggers the same full refresh.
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

public class WarrantActivityCbbcLayoutBindingImpl extends WarrantActivityCbbcLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without binding expressions are listed, at slots 5 to 10. mapBindings finds
        // slots 1 to 4 (status bar, title bar, HZ, WL) and root slot 0 from their view tags
        // instead.
        sViewsWithIds.put(R.id.common_back, 5);
        sViewsWithIds.put(R.id.common_radio_group, 6);
        sViewsWithIds.put(R.id.NX, 7);
        sViewsWithIds.put(R.id.JNZ, 8);
        sViewsWithIds.put(R.id.common_search, 9);
        sViewsWithIds.put(R.id.viewpager, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WarrantActivityCbbcLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WarrantActivityCbbcLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: HZ takes slot 3, JNZ slot 8, NX slot 7 and WL
        // slot 4. Any change to the layout must keep the id table and these casts in step.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[10]
            );
        // Clears the tags that mapBindings used to find these views, so other code sees a null tag
        // on them.
        this.HZ.setTag(null);
        this.WL.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlTitleBar.setTag(null);
        this.tvStatusBar.setTag(null);
        setRootTag(root);
        // Schedules the first pass. mIsNight is still null at this point, so the first rebind
        // applies the day backgrounds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any earlier bits, including the all-ones starting value. 0x2
                // on its own still passes the 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.isNight is handled. A value that is not a Boolean under that id makes the cast
        // throw ClassCastException. Any other id returns false and changes nothing.
        if (BR.isNight == variableId) {
            setIsNight((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsNight(@Nullable Boolean isNight) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mIsNight = isNight;
        synchronized(this) {
            // OR keeps a pending 0x2 invalidate bit if one is already set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding, then asks for the views to be
        // rebound.
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and resetting under the lock means a setIsNight that arrives
            // during this pass sets fresh bits and causes another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        Boolean isNight = mIsNight;
        boolean isNightBoolean = false;
        android.graphics.drawable.Drawable WLDrawableWcRbMidtnightBgWcRbMid = null;
        android.graphics.drawable.Drawable rlTitleBarDrawableNightBaseStatus = null;
        android.graphics.drawable.Drawable HZDrawableWcRbLeftnightBgWcRbLef = null;
        android.graphics.drawable.Drawable tvStatusBarDrawableNightBaseStatu = null;

        // Example: after setIsNight(true) the flags are 0x1, 0x1 & 0x3 is nonzero, safeUnbox
        // yields true, and the night drawables are chosen. With mIsNight null, safeUnbox yields
        // false and the day drawables are chosen.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read isNight
                    isNightBoolean = android.databinding.ViewDataBinding.safeUnbox(isNight);
            if((dirtyFlags & 0x3L) != 0) {
                if(isNightBoolean) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                    // read isNight ? @drawable/wc_rb_midtnight_bg : @drawable/wc_rb_midtday_bg
                    WLDrawableWcRbMidtnightBgWcRbMid = isNightBoolean ? android.databinding.ViewDataBinding.getDrawableFromResource(WL, R.drawable.wc_rb_midtnight_bg) : android.databinding.ViewDataBinding.getDrawableFromResource(WL, R.drawable.wc_rb_midtday_bg);
                    // read isNight ? @drawable/night_base_status_bar_bg_grey : @drawable/base_title_bar_bg
                    rlTitleBarDrawableNightBaseStatus = isNightBoolean ? android.databinding.ViewDataBinding.getDrawableFromResource(rlTitleBar, R.drawable.night_base_status_bar_bg_grey) : android.databinding.ViewDataBinding.getDrawableFromResource(rlTitleBar, R.drawable.base_title_bar_bg);
                    // read isNight ? @drawable/wc_rb_leftnight_bg : @drawable/wc_rb_leftday_bg
                    HZDrawableWcRbLeftnightBgWcRbLef = isNightBoolean ? android.databinding.ViewDataBinding.getDrawableFromResource(HZ, R.drawable.wc_rb_leftnight_bg) : android.databinding.ViewDataBinding.getDrawableFromResource(HZ, R.drawable.wc_rb_leftday_bg);
                    // read isNight ? @drawable/night_base_status_bar_bg : @drawable/base_status_bar_bg
                    tvStatusBarDrawableNightBaseStatu = isNightBoolean ? android.databinding.ViewDataBinding.getDrawableFromResource(tvStatusBar, R.drawable.night_base_status_bar_bg) : android.databinding.ViewDataBinding.getDrawableFromResource(tvStatusBar, R.drawable.base_status_bar_bg);
        }
        // The same mask gated the lookups above, so the drawables used here are the ones looked up
        // there, not their null starting values.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.HZ, HZDrawableWcRbLeftnightBgWcRbLef);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.WL, WLDrawableWcRbMidtnightBgWcRbMid);
                // The root gets no drawable chosen here. The unboxed flag is passed to
                // ChangeSkinUtils.setBaseBackgroundCl instead.
                com.evdevan.comm.utils.ChangeSkinUtils.setBaseBackgroundCl(this.mboundView0, isNightBoolean);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rlTitleBar, rlTitleBarDrawableNightBaseStatus);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvStatusBar, tvStatusBarDrawableNightBaseStatu);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observable field is tracked and
        // no field change triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isNight
        flag 1 (0x2L): null
    flag mapping end*/
}
