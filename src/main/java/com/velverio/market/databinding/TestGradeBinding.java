/*
 * Exposes the nine views of R.layout.test_grade as public final fields, among them a
 * ConvenientBanner carousel, an EditText and a button. A concrete subclass passes the views,
 * already located, into the protected constructor. The static inflate and bind overloads reach
 * that subclass through DataBindingUtil with the test_grade layout id. Overloads without a
 * DataBindingComponent delegate to the fuller ones with DataBindingUtil.getDefaultComponent(), so
 * the default component applies unless the caller passes one explicitly.
 */
package com.velverio.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velverio.market.R;

public abstract class TestGradeBinding extends ViewDataBinding {
    
    @NonNull
    public final Button button3;
    @NonNull
    public final ConvenientBanner convenientBanner;
    @NonNull
    public final EditText etStock;
    @NonNull
    public final LinearLayout homeIndexDot;
    @NonNull
    public final LinearLayout homeIndexLayout;
    @NonNull
    public final LinearLayout homeIndexLayoutNew;
    @NonNull
    public final View lineHomeIndex;
    @NonNull
    public final View loopViewpagerLine;
    @NonNull
    public final TextView tvContent;
    /**
     * Parameter order must match the order in which the subclass passes views from its bindings
     * array. Two Views and three LinearLayouts sit next to each other, so swapping them would
     * still compile and would bind the wrong widget.
     */
    protected TestGradeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button button3, ConvenientBanner convenientBanner, EditText etStock, LinearLayout homeIndexDot
        , LinearLayout homeIndexLayout, LinearLayout homeIndexLayoutNew, View lineHomeIndex
        , View loopViewpagerLine, TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button3 = button3;
        this.convenientBanner = convenientBanner;
        this.etStock = etStock;
        this.homeIndexDot = homeIndexDot;
        this.homeIndexLayout = homeIndexLayout;
        this.homeIndexLayoutNew = homeIndexLayoutNew;
        this.lineHomeIndex = lineHomeIndex;
        this.loopViewpagerLine = loopViewpagerLine;
        this.tvContent = tvContent;
    }
    @NonNull
    public static TestGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TestGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil returning a TestGradeBinding for
        // R.layout.test_grade. When attachToRoot is true, the view is added to root.
        return (TestGradeBinding)DataBindingUtil.inflate(inflater, R.layout.test_grade, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TestGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TestGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view itself.
        return (TestGradeBinding)DataBindingUtil.inflate(inflater, R.layout.test_grade, null, false, bindingComponent);
    }
    public static TestGradeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TestGradeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from test_grade so that the layout id passed here matches it.
        return (TestGradeBinding)bind(bindingComponent, view, R.layout.test_grade);
    }
}
