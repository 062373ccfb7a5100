/*
 * Shows a stock's financial data as one flat list built from groups of key/value rows, with a
 * title bar drawn above the first row of each group. The constructor picks the label, title and
 * unit maps from string arrays according to the language type. createGroupIndex records the flat
 * start position of every group. getCount, getItem, getGroupId and isFirstItemInGroup all
 * translate flat positions through that index, so it must be rebuilt whenever mGroups changes, as
 * updateData does. Tapping a group's more icon opens a detail screen for that group.
 */
package com.velverio.market.module.markets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.base.CommonGroup;
import com.evdevan.comm.service.base.CommonRowUnit;
import com.evdevan.comm.service.newsService.ResponseStockFinance;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.util.ResHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Description:财务数据
 */
public class F10CWAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Unit prefix from the latest response. Only updateData sets it, so titles built before the
     * first update leave it out.
     */
    private String m_rc;
    private final String stockCode, stockName;
    private HashMap<String, String> mCWMap;
    private HashMap<String, String> mCWTITLEmap;
    private final HashMap<String, String> mTitleUnit;
    private Vector<CommonGroup> mGroups;
    private Vector<Integer> mGroupIndexs;
    private StockChgStyle style;

    /**
     * These three fields are reassigned on every getView, and changeAdapterSkin reads them, so it
     * must run only after getView has set them for the current row.
     */
    private ViewHolder holder;
    private LinearLayout f10_cw_adapter_ll;
    private TextView cw_adapter_divier2;

    public F10CWAdapter(Context context, Vector<CommonGroup> groups, String code, String name) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Type 3 selects the _hk arrays, type 1 the _en arrays and any other value the default
        // arrays.
        int languageType = LanguageUtil.getInstance().getLanguageType();
        if (languageType == 3) {
            mCWMap = ResHelper.getCommonMap(context, R.array.market_f10_cw_hk);
            mCWTITLEmap = ResHelper.getCommonMap(context, R.array.market_f10_cw_title_hk);
        } else if (languageType == 1) {
            mCWMap = ResHelper.getCommonMap(context, R.array.market_f10_cw_en);
            mCWTITLEmap = ResHelper.getCommonMap(context, R.array.market_f10_cw_title_en);
        } else {
            mCWMap = ResHelper.getCommonMap(context, R.array.market_f10_cw);
            mCWTITLEmap = ResHelper.getCommonMap(context, R.array.market_f10_cw_title);
        }
        // The unit map switches only for type 1; every other type, including 3, uses the default
        // unit array.
        if(LanguageUtil.getInstance().getLanguageType() == 1){
            mTitleUnit = ResHelper.getCommonMap(context, R.array.market_f10_cw_title_unit_en);
        }else {
            mTitleUnit = ResHelper.getCommonMap(context, R.array.market_f10_cw_title_unit);
        }

        mGroups = groups;
        stockCode = code;
        stockName = name;
        style = new StockChgStyle(context);
        mGroupIndexs = createGroupIndex(mGroups);
    }

    /**
     * Groups and rc are replaced together and the start index is rebuilt before notifying. Without
     * the rebuild, flat positions would still be mapped through the old group sizes.
     */
    public void updateData(ResponseStockFinance info) {
        mGroups = info.m_groups;
        m_rc = info.m_rc;
        mGroupIndexs = createGroupIndex(mGroups);
        style = new StockChgStyle(mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The total is the sum of all group sizes, so groups of 3, 5 and 2 rows give 10.
        int count = 0;
        for (CommonGroup commonGroup : mGroups) {
            count += commonGroup.m_eles.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With group starts [0, 3, 8], position 4 falls in group 1 as child 4 - 3 = 1.
        int groupId = getGroupId(position);
        int chindId = position - mGroupIndexs.get(groupId);
        return mGroups.get(groupId).m_eles.get(chindId);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.market_item_stock_f10_cw, null);
            holder.mTvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mTvKey = (TextView) convertView.findViewById(R.id.tv_key);
            holder.mTvValue = (TextView) convertView.findViewById(R.id.tv_value);
            holder.mTvHeadDivide = (TextView) convertView.findViewById(R.id.tv_head_divide);
            holder.mTvBottomDivide = (TextView) convertView.findViewById(R.id.tv_bottom_divide);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.more_iv = (ImageView) convertView.findViewById(R.id.more_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These two views are looked up on every bind rather than kept in the holder.
        f10_cw_adapter_ll = (LinearLayout) convertView.findViewById(R.id.f10_cw_adapter_ll);
        cw_adapter_divier2 = (TextView) convertView.findViewById(R.id.cw_adapter_divier2);

        final CommonRowUnit data = (CommonRowUnit) getItem(position);
        // Only a group's first row shows the title bar; every other row hides it so that a
        // recycled view does not keep a title from another group.
        if (isFirstItemInGroup(position)) {
            final CommonGroup group = mGroups.get(getGroupId(position));
            holder.mRlTitle.setVisibility(View.VISIBLE);
            //分组标题
            String typeName = mCWTITLEmap.get(group.m_groupId);
            String unit = mTitleUnit.get(group.m_groupId);
            // An unmapped title becomes "--". When a unit exists, the title gets "(" followed by
            // m_rc and ":" if m_rc is non-empty, then the unit. Without a unit, the title is left
            // as it is.
            if (TextUtils.isEmpty(typeName)) {
                typeName = "--";
            }else if(!TextUtils.isEmpty(unit)){
                if (!TextUtils.isEmpty(m_rc)) {
                    typeName = typeName + "(" + m_rc + ":" + unit;
                } else {
                    typeName = typeName + "(" + unit;
                }
            }
            holder.mTvTypeName.setText(typeName);
            //分组日期
            if (!"".equals(group.m_date)) {
                holder.mTvDate.setText(mContext.getString(R.string.end_day_time) + group.m_date);
            } else {
                holder.mTvDate.setText("");
            }

            holder.more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketActivityStartUtils.startFinaceDetailActivity(mContext, stockName, stockCode, group.m_groupId, group.m_groupTitle);
                }
            });

        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }
        // A key with no mapped label shows the raw key, and an empty value shows "--".
        String value = mCWMap.get(data.m_key);
        holder.mTvKey.setText(value == null ? data.m_key : value);
        holder.mTvValue.setText("".equals(data.m_value) ? "--" : data.m_value);

        changeAdapterSkin();
        return convertView;
    }

    private void changeAdapterSkin(){
        ChangeSkinUtils.getInstance(mContext).setBaseBackgroudColor(f10_cw_adapter_ll, MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBaseBarColor(holder.mRlTitle,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBaseDividerColor(holder.mTvHeadDivide,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBaseDividerColor(cw_adapter_divier2,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBaseDividerColor(holder.mTvBottomDivide,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBase666Color(holder.mTvTypeName,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBase666Color(holder.mTvDate,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBase666Color(holder.mTvKey,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(mContext).setBase333Color(holder.mTvValue,MarketConfig.IS_NIGHT_SKIN);
    }

    /**
     * Returns the number of group starts that are less than or equal to position, minus one. With
     * starts [0, 3, 8], position 8 passes all three and gives 2, while position 2 passes only 0
     * and gives 0. A negative position, or an empty group list, gives -1. Zero-size groups share
     * their start with the next group, so starts [0, 0, 3] map position 0 to group 1.
     */
    public int getGroupId(int position) {
        Iterator<Integer> iterator = mGroupIndexs.iterator();
        int i = -1;
        while (iterator.hasNext() && position >= iterator.next()) {
            i++;
        }
        return i;
    }

    public CommonGroup getGroup(int id) {
        return mGroups.get(id);
    }

    public int getGroupCount() {
        return mGroups.size();
    }

    /**
     * Takes a group index, not a flat position, and returns that group's first flat position, or
     * -1 when the index is out of range.
     */
    public int getGroupPosition(int position) {
        if (mGroupIndexs.size() > position && position >= 0)
            return mGroupIndexs.get(position);
        return -1;
    }

    /**
     * Linear scan that is true when position equals any group start, including starts shared by
     * zero-size groups.
     */
    public boolean isFirstItemInGroup(int position) {
        for (Integer index : mGroupIndexs) {
            if (position == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Group sizes 3, 5 and 2 produce the starts [0, 3, 8]; an empty group list gives an empty
     * index.
     */
    private Vector<Integer> createGroupIndex(Vector<CommonGroup> mGroups) {
        Vector<Integer> mIndex = new Vector<Integer>();
        int count = 0;
        for (CommonGroup group : mGroups) {
            mIndex.add(count);
            count += group.m_eles.size();
        }
        return mIndex;
    }

    class ViewHolder {
        private TextView mTvTypeName, mTvDate, mTvKey, mTvValue, mTvHeadDivide, mTvBottomDivide;
        private RelativeLayout mRlTitle;
        private ImageView more_iv;
    }

}
