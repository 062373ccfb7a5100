/*
 * Binds the test_grade layout. Nine ids map to slots 1 to 9 and the root to slot 0; the views
 * include a Button, a ConvenientBanner, an EditText, three LinearLayouts, two plain Views and a
 * TextView. No variables are declared, so setVariable refuses every id. executeBindings only
 * resets the dirty flags that construction and invalidateAll set.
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
 * Binds R.layout.test_grade: its views by id (slot 0 is the root); the variables are kept
 * for the code that reads them.
 */
public class TestGradeBindingImpl extends TestGradeBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button3, 1);
        sViewsWithIds.put(R.id.convenient_banner, 2);
        sViewsWithIds.put(R.id.et_stock, 3);
        sViewsWithIds.put(R.id.home_index_dot, 4);
        sViewsWithIds.put(R.id.home_index_layout, 5);
        sViewsWithIds.put(R.id.home_index_layout_new, 6);
        sViewsWithIds.put(R.id.line_home_index, 7);
        sViewsWithIds.put(R.id.loop_viewpager_line, 8);
        sViewsWithIds.put(R.id.tv_content, 9);
    }

    public TestGradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private TestGradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order decides which view each superclass parameter receives; slots 7 and 8 are
        // passed as plain View.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (com.bigkoo.convenientbanner.ConvenientBanner) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Clearing the root tag first and then storing the binding lets DataBindingUtil.getBinding
        // return this object for the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-ones initial value with a single bit; that bit is the only state
            // here, since there is no setter.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
