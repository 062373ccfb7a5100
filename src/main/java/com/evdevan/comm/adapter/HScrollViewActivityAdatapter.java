/*
 * A list adapter base that inflates one data-bound row layout per item and fills each row through
 * the subclass's setViewData. When a row is first inflated, the view found by hscrollviewId goes
 * to the ReturnCallback and is then linked to the owning activity. Recycled rows skip that step
 * and only get new data. updata swaps the list and asks the list view to redraw. A 100 ms fade-out
 * animation is built once per adapter and left public for callers.
 */
package com.evdevan.comm.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.evdevan.comm.base.HSBaseScrollviewActivity;
import com.evdevan.comm.view.BaseHFragmentScrollView;

import java.util.List;

/**
 * 详情点击横屏显示时候的Adapter
 */
public abstract class HScrollViewActivityAdatapter<T> extends BaseAdapter {

    /**
     * May be null: getCount then reports 0, but getItem and getView index it directly.
     */
    private List<T> data;

    private int layoutId;

    private HSBaseScrollviewActivity activity;

    private int hscrollviewId;

    private Context context;

    //返回按钮
    public AlphaAnimation alphaAnimation;

    /**
     * Stores its arguments and builds the fade animation, so alphaAnimation is ready as soon as
     * the adapter exists.
     */
    public HScrollViewActivityAdatapter(List<T> data,
                                        HSBaseScrollviewActivity activity,
                                        int hscrollviewId,
                                        int layoutId,
                                        Context context) {
        this.data = data;
        this.layoutId = layoutId;
        this.activity = activity;
        this.hscrollviewId = hscrollviewId;
        this.context = context;

        //渐变
        initAnimation();

    }

    /**
     * Fades from fully opaque to fully transparent in 100 ms at a steady rate, plays once, and
     * stays transparent afterwards because of setFillAfter(true).
     */
    private void initAnimation() {
        alphaAnimation =
                new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100);//设置动画持续时间
        alphaAnimation.setInterpolator(new LinearInterpolator());
        //常用方法
        alphaAnimation.setRepeatCount(0);//设置重复次数
        alphaAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when updata reorders or replaces the list.
        return position;
    }

    public ReturnCallback returnCallback;

    //可设置回调函数
    public interface ReturnCallback {

        void itemOnClick(int position);

        void retunAddViews(View convertView);
    }

    /**
     * Set this before the list first asks for rows; rows inflated earlier never had their scroll
     * view passed on or linked to the activity.
     */
    public void setreturnCallback(ReturnCallback returnCallback) {

        this.returnCallback = returnCallback;

    }

    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {
        ViewDataBinding viewDataBinding;

        if (convertView == null) {
            // Inflated with no parent, so the root element's layout_* attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            // bind attaches the binding to the row, which is what lets getBinding find it again
            // when this row is recycled.
            viewDataBinding = DataBindingUtil.bind(convertView);
            BaseHFragmentScrollView baseHFragmentScrollView = convertView.findViewById(hscrollviewId);

            if (returnCallback != null) {
                //回调添加View
                returnCallback.retunAddViews(baseHFragmentScrollView);
                //设置隐藏
                baseHFragmentScrollView.setFragmentOrActivity(activity);

            }

        } else {
            viewDataBinding = DataBindingUtil.getBinding(convertView);
        }

        // Runs for new and recycled rows alike, so setViewData must reset every field it shows.
        this.setViewData(viewDataBinding, data.get(position), position);

        return viewDataBinding.getRoot();
    }

    //用户填充数据
    public abstract void setViewData(ViewDataBinding viewDataBinding,
                                     T item,
                                     int position);

///------------------------------------------------其他方法---------------------------------------------------------------

    //更新数据
    public void updata(List<T> data) {
        // Keeps the caller's list reference and makes the list view query getCount and getView
        // again.
        this.data = data;
        notifyDataSetChanged();
    }

}
