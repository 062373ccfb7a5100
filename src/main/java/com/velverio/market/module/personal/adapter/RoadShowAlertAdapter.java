/*
 * Fills a ListView with road-show push alerts, one BeanJPushRoadShow per row showing title, time,
 * content and a picture. getView reuses recycled rows through a tagged ViewHolder and loads the
 * picture through a Volley ImageLoader backed by the shared request queue. It then applies the
 * current day or night colours. The holder field is overwritten on every getView call and then
 * read by changeViewSkin, so that call must stay after the holder is set. update swaps in a new
 * list and redraws.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.brirovo.trade.network.RequestQueueHolder;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.image.NewsBitmapCache;
import com.velverio.market.R;
import com.velverio.market.threelibs.jpush.bean.BeanJPushRoadShow;

import java.util.ArrayList;

public class RoadShowAlertAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount, getItem and getView index it directly.
     */
    private ArrayList<BeanJPushRoadShow> beans;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Points at the row that getView handled most recently; it is not per-row state.
     */
    private ViewHolder holder;

    public RoadShowAlertAdapter(Context context, ArrayList<BeanJPushRoadShow> beans) {
        this.context = context;
        this.beans = beans;
        // All adapters share the app's one Volley queue. The ImageLoader keeps decoded bitmaps in
        // NewsBitmapCache.
        mRequestQueue = RequestQueueHolder.getInstance().getQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new NewsBitmapCache());
    }

    /**
     * 更新数据
     */
    public void update(ArrayList<BeanJPushRoadShow> beans) {
        // The adapter keeps the caller's list object itself, so later changes to that list show
        // after the next notify.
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
        // Ids are list positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a ViewHolder tag; later reuses then skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.personal_roadshowalert_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_sm = (TextView) convertView.findViewById(R.id.tv_sm);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(beans.get(position).title);
        holder.tv_date.setText(beans.get(position).time);
        holder.tv_sm.setText(beans.get(position).content);

        // The same background drawable serves as both the placeholder and the error image.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_pic,
                R.drawable.personal_roadshow_pic_background,
                R.drawable.personal_roadshow_pic_background);
        try {
            String pushpic = beans.get(position).pushpic;
            // A recycled row may still have a request pending for its previous picture. Cancelling
            // it stops that late image from landing in a row that now shows another alert.
            if (holder.imageContainer != null) {
                holder.imageContainer.cancelRequest();
                holder.imageContainer = null;
            }
            // Only URLs starting with "http" are fetched; anything else shows the background
            // drawable. A null pushpic throws here after the old request was cancelled, and the
            // catch leaves the image view unchanged.
            if (!pushpic.startsWith("http")) {
                holder.iv_pic.setImageResource(R.drawable.personal_roadshow_pic_background);
            } else
                holder.imageContainer = mImageLoader.get(pushpic, listener);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Skin colours are set on every bind, so recycled rows follow the current night flag.
        changeViewSkin();

        return convertView;
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(holder.rl_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_date, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(holder.tv_sm, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(holder.divider, BaseConfig.IS_NIGHT_SKIN);

    }

    /**
     * imageContainer holds this row's pending or finished Volley request, so the next bind can
     * cancel it.
     */
    public static class ViewHolder {
        public TextView tv_name;
        public TextView tv_date;
        public TextView tv_sm;
        public ImageView iv_pic;
        public RelativeLayout rl_content;
        public View divider;
        public ImageLoader.ImageContainer imageContainer;
    }

}
