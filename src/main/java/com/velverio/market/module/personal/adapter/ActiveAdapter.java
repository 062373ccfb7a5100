/*
 * Backs a ListView of activity entries held as an ArrayList of ActiveInfo, which update replaces
 * as a whole. getView reuses row views through a ViewHolder kept as the view's tag. It fills the
 * title, date and message text, loads the picture with Universal Image Loader, then compares the
 * parsed end time with the clock to choose the overlay and the click behaviour. The holder of the
 * row just bound is also kept in a field that changeSkin reads, so changeSkin must run after that
 * field is set for the current row.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.ActiveInfo;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.JImageUtil;
import com.velverio.market.R;
import com.velverio.market.threelibs.jpush.WebViewActivity;

import java.util.ArrayList;

/**
 * Rows whose parsed end time is earlier than the current time show the end overlay and only
 * toast on tap. All other rows open WebViewActivity.
 */
public class ActiveAdapter extends BaseAdapter {
    /**
     * Set on every getView call to the holder of the row being bound, and changeSkin relies on it
     * pointing at that row.
     */
    private ViewHolder holder;

    public static class ViewHolder {
        public ImageView iv_pic;
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_msg;
        public TextView tv_end;
        public ImageView iv_background;
        public LinearLayout rl_content;
        public TextView text_bar;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One set of options serves every row. A recycled view is cleared before loading and a blank
     * icon shows while loading. A missing URL or a failed load shows the ended-activity image
     * instead.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.porfolio_market_icon_blank)
            .showImageForEmptyUri(R.drawable.personal_active_end)
            .showImageOnFail(R.drawable.personal_active_end)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
            .considerExifParams(true)
            .build(); // 创建配置过得DisplayImageOption对象

    private Context context;
    private ArrayList<ActiveInfo> beans;

    public ActiveAdapter(Context context, ArrayList<ActiveInfo> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * up on the next redraw.
     */
    public void update(ArrayList<ActiveInfo> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once and cached in a new holder. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.personal_active_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
            holder.iv_background = (ImageView) convertView.findViewById(R.id.iv_background);
            holder.rl_content = (LinearLayout) convertView.findViewById(R.id.rl_content);
            holder.text_bar = (TextView) convertView.findViewById(R.id.text_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActiveInfo mBase = beans.get(position);
        holder.tv_title.setText(mBase.m_pt);
        holder.tv_date.setText(mBase.m_cd);
        holder.tv_msg.setText(mBase.m_pd);

        try {
            // Errors thrown while starting the load are printed and ignored, so one bad entry
            // cannot stop the row from binding. Load failures reported later fall back to the
            // options' fail image.
            imageLoader.displayImage(mBase.m_pp, holder.iv_pic, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The end field is parsed to milliseconds so it can be compared directly with
        // System.currentTimeMillis.
        long end = JDate.createTime(mBase.m_ed);

        // Rows whose end time has not yet passed fall to the else branch, so such a row stays tappable.
        if (end < System.currentTimeMillis()) {
            // Both branches set the overlay visibility and the click listener, because a recycled
            // row may still carry the state of an ended or a live entry it showed before.
            holder.iv_background.setVisibility(View.VISIBLE);
            holder.tv_end.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JToast.toast(context, context.getResources().getString(R.string.activity_is_down));
                }
            });
        } else {
            holder.iv_background.setVisibility(View.GONE);
            holder.tv_end.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read again from the current list when the row is tapped, so
                    // after update it is whatever now sits at this position. The share icon is
                    // decoded from resources and turned into bytes on every tap.
                    ActiveInfo mBase = beans.get(position);
                    WebViewActivity.intentMe(context, mBase.m_pd, mBase.m_url, mBase.m_pt, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                }
            });
        }
        // Applies day or night colours to the row just bound, through the holder field set above.
        changeSkin();
        return convertView;
    }

    /**
     * Does nothing when no row has been bound yet.
     */
    private void changeSkin() {
        if (holder != null) {
            ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(holder.rl_content, BaseConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBaseBarColor(holder.text_bar, BaseConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase666Color(holder.tv_date, BaseConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase666Color(holder.tv_msg, BaseConfig.IS_NIGHT_SKIN);
        }
    }

}
