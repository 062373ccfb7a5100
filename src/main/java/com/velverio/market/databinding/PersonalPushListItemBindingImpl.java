/*
 * Binds a push list row. The ids rl_container, tv_title and tv_content go to slots 1 to 3 and the
 * root to slot 0. The two variables are stored through setters that also set a dirty bit and
 * notify listeners. setVariable routes each variable id to those setters, so calls made by id and
 * direct setter calls follow the same path. A rebind writes only tv_content, which shows the
 * bean's message or nothing.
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
 * Binds R.layout.personal_push_list_item: its views by id (slot 0 is the root); the push's message goes
 * into tv_content, and the variables are kept for the code that reads them.
 */
public class PersonalPushListItemBindingImpl extends PersonalPushListItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_container, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
    }

    public PersonalPushListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PersonalPushListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the slot numbers in sViewsWithIds, or a view would land in the
        // wrong field.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]);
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
            // A value of the wrong type fails this cast with ClassCastException instead of
            // returning false.
            setIsNight((Boolean) variable);
        } else if (BR.pushBean == variableId) {
            setPushBean((com.velverio.market.module.personal.bean.PushMessageBean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setIsNight(@Nullable Boolean isNight) {
        this.mIsNight = isNight;
        synchronized (this) {
            // Both setters set bit 0x2, so the pending state records that some variable changed,
            // not which one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isNight);
        super.requestRebind();
    }

    @Override
    public void setPushBean(@Nullable com.velverio.market.module.personal.bean.PushMessageBean pushBean) {
        this.mPushBean = pushBean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pushBean);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // the push's text under its title (PushMessageListBinder sets or hides the title itself)
        tvContent.setText(mPushBean == null ? null : mPushBean.message);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
