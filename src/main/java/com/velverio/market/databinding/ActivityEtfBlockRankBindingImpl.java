/*
 * Implements the activity_etf_block_rank binding by recolouring its views from a single isNight
 * value. The constructor maps twelve view slots from the inflated layout, marks everything dirty
 * and requests a rebind. setIsNight and changes reported by the included header binding raise bits
 * in mDirtyFlags. executeBindings later snapshots those bits, picks night or day colours and
 * drawables, applies them, and then runs the header's pending bindings. Bit 0x1 marks a header
 * change, 0x2 a new isNight and 0x4 a full invalidation.
 */
package com.velverio.market.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velverio.market.BR;
import com.velverio.market.R;

public class ActivityEtfBlockRankBindingImpl extends ActivityEtfBlockRankBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots, one per bound view; slot 4, the headCHScroll container, includes
        // market_list_head_etf, whose binding is placed in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(4, new String[] {"market_list_head_etf"},
            new int[] {9}, new int[] {com.velverio.market.R.layout.market_list_head_etf});
        // top_titleview and rels are found by their ids rather than by binding tags, and they land
        // in slots 10 and 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velverio.market.R.id.top_titleview, 10);
        sViewsWithIds.put(com.velverio.market.R.id.rels, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityEtfBlockRankBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the twelve-element array that the private
        // constructor then unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityEtfBlockRankBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the header binding, which onFieldChange observes as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.velverio.market.module.markets.view.LinkHorizontalScrollView) bindings[4]
            , (com.velverio.market.databinding.MarketListHeadEtfBinding) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.pulltorefresh.library.PullToRefreshListView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (com.evdevan.comm.view.TopTitleView) bindings[10]
            , (android.view.View) bindings[1]
            );
        // The tags used to locate views during mapping are cleared once the views are captured;
        // topTitleview and rels were found by id and are left alone.
        this.headCHScroll.setTag(null);
        this.hkPrompt.setTag(null);
        this.ivRighttitleScrollBg.setTag(null);
        this.marLll.setTag(null);
        this.marketCodeName.setTag(null);
        this.marketPListview.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.promptLl.setTag(null);
        this.viewLine.setTag(null);
        // Tags the root with this binding so a later bind on the same view returns it;
        // invalidateAll then forces the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone makes executeBindings treat the isNight
                // branch and its view updates as dirty, because both test the 0x6 mask.
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated too, so it also refreshes on the next pass.
        headIncludeScrollView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, since executeBindings runs it through
        // executeBindingsOn.
        if (headIncludeScrollView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only isNight is accepted; any other id returns false, so callers can tell the variable
        // is not part of this layout. A non-Boolean value for isNight throws ClassCastException at
        // the cast.
        if (BR.isNight == variableId) {
            setIsNight((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsNight(@Nullable Boolean IsNight) {
        // The field is written before the dirty bit is set, so the pass requested below reads the
        // new value.
        this.mIsNight = IsNight;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header binding uses the same lifecycle owner as this one.
        headIncludeScrollView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeadIncludeScrollView((com.velverio.market.databinding.MarketListHeadEtfBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeadIncludeScrollView(com.velverio.market.databinding.MarketListHeadEtfBinding HeadIncludeScrollView, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true to request a rebind;
        // changes to single properties of the header return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter called during this pass sets
        // fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isNight = mIsNight;
        int hkPromptTextViewAndroidColor = 0;
        android.graphics.drawable.Drawable ivRighttitleScrollBgDrawableField = null;
        int marLllAndroidColor = 0;
        int marketCodeNameTextViewAndroidColor = 0;
        int marketPListviewAndroidColor = 0;
        int promptLlAndroidColor = 0;
        int viewLineAndroidInt0 = 0;

        // Runs when isNight changed (0x2) or after invalidateAll (0x4); a header-only change (0x1)
        // skips all view colouring. safeUnbox turns a null isNight into false, so an unset value
        // gets the day resources.
        if ((dirtyFlags & 0x6L) != 0) {

                // read isNight
                boolean isNightForCase = android.databinding.ViewDataBinding.safeUnbox(isNight);
            if((dirtyFlags & 0x6L) != 0) {
                if(isNightForCase) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }

                // pick the night or day resource for each view
                marLllAndroidColor = ((isNightForCase) ? (getColorFromResource(marLll, R.color.night_base_bar)) : (getColorFromResource(marLll, R.color.skin_white_eee)));
                // Example: setIsNight(true) sets 0x2, and 0x2 & 0x6 is non-zero, so viewLine gets
                // night_base_item_divide_color; with false or null it gets
                // jyb_base_color_transparent.
                viewLineAndroidInt0 = ((isNightForCase) ? (getColorFromResource(viewLine, R.color.night_base_item_divide_color)) : (getColorFromResource(viewLine, R.color.jyb_base_color_transparent)));
                promptLlAndroidColor = ((isNightForCase) ? (getColorFromResource(promptLl, R.color.night_base_bar)) : (getColorFromResource(promptLl, R.color.skin_white_eee)));
                marketCodeNameTextViewAndroidColor = ((isNightForCase) ? (getColorFromResource(marketCodeName, R.color.night_base_text_color_666)) : (getColorFromResource(marketCodeName, R.color.skin_base_text_color_666)));
                hkPromptTextViewAndroidColor = ((isNightForCase) ? (getColorFromResource(hkPrompt, R.color.night_base_text_color_666)) : (getColorFromResource(hkPrompt, R.color.skin_base_text_color_666)));
                ivRighttitleScrollBgDrawableField = ((isNightForCase) ? (getDrawableFromResource(ivRighttitleScrollBg, R.drawable.mystock_righttitle_bg_night_selector)) : (getDrawableFromResource(ivRighttitleScrollBg, R.drawable.mystock_righttitle_bg_day_selector)));
                marketPListviewAndroidColor = ((isNightForCase) ? (getColorFromResource(marketPListview, R.color.night_base_bg)) : (getColorFromResource(marketPListview, R.color.skin_base_bg)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Colours are wrapped as ColorDrawable for backgrounds. hkPrompt and marketCodeName get
            // a text colour instead.
            this.hkPrompt.setTextColor(hkPromptTextViewAndroidColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.ivRighttitleScrollBg, ivRighttitleScrollBgDrawableField);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.marLll, android.databinding.adapters.Converters.convertColorToDrawable(marLllAndroidColor));
            this.marketCodeName.setTextColor(marketCodeNameTextViewAndroidColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.marketPListview, android.databinding.adapters.Converters.convertColorToDrawable(marketPListviewAndroidColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.promptLl, android.databinding.adapters.Converters.convertColorToDrawable(promptLlAndroidColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewLine, android.databinding.adapters.Converters.convertColorToDrawable(viewLineAndroidInt0));
        }
        // Runs outside the mask check, so the header's pending bindings execute on every pass of
        // this binding.
        executeBindingsOn(headIncludeScrollView);
    }
}
