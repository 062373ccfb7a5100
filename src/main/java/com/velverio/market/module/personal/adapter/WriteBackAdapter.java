/*
 * Lists the user's own comments as MyPoint rows in a ListView, showing subject name, reply text,
 * time, a type tag and the commenter's avatar. The constructor fixes the avatar placeholder
 * options from the night flag at that moment. getView recycles rows through a tagged ViewHolder,
 * builds the reply text with parseMessage, requests the avatar from the price server through
 * Universal Image Loader, then applies skin colours. parseMessage and nickNameMatch together grey
 * out the leading nickname of a reply. The shared holder field is set in getView before
 * changeViewSkin reads it.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.MyPoint;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.CircleImageView;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;

import java.util.ArrayList;

// 我的—评论
public class WriteBackAdapter extends BaseAdapter {
    /**
     * Set by each getView call to the row being bound. changeViewSkin reads it, so it only refers
     * to the right row just after getView assigns it.
     */
    private ViewHolder holder;
    private Context context;
    private ArrayList<MyPoint> beans;
    /**
     * The shared Universal Image Loader singleton, used for every avatar in the list.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Drawable iconDrawable;
    private DisplayImageOptions options;

    public WriteBackAdapter(Context context, ArrayList<MyPoint> beans) {
        this.context = context;
        this.beans = beans;
        // The placeholder icon is chosen once here, so it follows the skin that was active when
        // the adapter was built, not later changes.
        if (BaseConfig.IS_NIGHT_SKIN)
            iconDrawable = context.getResources().getDrawable(R.drawable.base_person_icon_night);
        else
            iconDrawable = context.getResources().getDrawable(R.drawable.base_person_icon_normal);

        // 头像加载选项，占位图均为默认头像
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(iconDrawable)
                .showImageForEmptyUri(iconDrawable)
                .showImageOnFail(iconDrawable)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * 更新数据
     */
    public void update(ArrayList<MyPoint> beans) {
        // Keeps the caller's list object and redraws every visible row.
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
        // Ids are list positions, so they shift whenever the list is replaced.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no row to recycle, one is inflated and its child views are cached in a ViewHolder
        // tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.personal_writeback_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_bq = (TextView) convertView.findViewById(R.id.tv_bq);
            holder.tv_hf1 = (TextView) convertView.findViewById(R.id.tv_hf1);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ci_pci = (CircleImageView) convertView.findViewById(R.id.ci_pic);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tv_line2 = (TextView) convertView.findViewById(R.id.tv_line2);
            holder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(beans.get(position).m_sub_name);
        String s = beans.get(position).m_dtype;
        // An empty m_dtype counts as text. Image and audio rows leave tv_hf1 empty.
        holder.tv_hf1.setText("");
        if (s.equals("text") || s.equals("")) {
            // With no nickname, the whole message is shown and parseMessage gets 0, which makes an
            // empty span. Otherwise the nickname, the BASE_REPLY4 text and the message are joined,
            // and the first m_unm.length() characters are greyed; m_unm "ab", for example, colours
            // [0, 2).
            if (beans.get(position).m_unm.equals(""))
                holder.tv_hf1.setText(parseMessage(beans.get(position).m_dstr, 0));
            else
                holder.tv_hf1.setText(
                        parseMessage(
                                beans.get(position).m_unm + LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_REPLY4 + beans.get(position).m_dstr
                                , beans.get(position).m_unm.length()
                        ));
        } else if (s.equals("image")) {
        } else if (s.equals("audio")) {
        }
        // m_time is shown as given, with no formatting.
        holder.tv_date.setText(beans.get(position).m_time);
        // Tag background and label follow m_sub_type: "3" a subject, "2" news, "stock" a stock.
        // Any other value sets nothing here, and m_sub_type must be non-null for equals.
        if (beans.get(position).m_sub_type.equals("3")) {//题材
            holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_tc_bg);
            holder.tv_bq.setText(context.getString(R.string.ticai));
        } else if (beans.get(position).m_sub_type.equals("2")) {//资讯
            holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_zx_bg);
            holder.tv_bq.setText(context.getResources().getString(R.string.tab_news));
        } else if (beans.get(position).m_sub_type.equals("stock")) {
            holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_gp_bg);
            holder.tv_bq.setText(context.getString(R.string.base_stock));
        }

        //头像
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(beans.get(position).m_uid))
                .append("w", String.valueOf(100))
                .append("h", String.valueOf(100))
                .append("session", JYB_User.getInstance(context).getString("session", ""))
                .append("lang", context.getString(R.string.base_language_type))
                .build();
        // The avatar URL asks the price server for a 100 by 100 head image of m_uid, passing the
        // saved session (empty if none) and the app's language. The default icon shows while
        // loading, for an empty URI and on failure.
        try {
            imageLoader.displayImage(url, holder.ci_pci, options);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Colours are applied on every bind, so recycled rows follow the current night flag.
        changeViewSkin();
        return convertView;
    }

    private void changeViewSkin() {
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(holder.rl_item, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_hf1, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase666Color(holder.tv_date, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(holder.tv_line2, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(holder.tv_bottom, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * Child views are found once per inflated row and reused while that row is recycled.
     */
    public static class ViewHolder {
        public TextView tv_name;
        public TextView tv_bq;
        public TextView tv_hf1;
        public TextView tv_date;
        public CircleImageView ci_pci;
        public RelativeLayout rl_item;
        public TextView tv_line2;
        public TextView tv_bottom;
    }

    /**
     * Wraps msg in a spannable and greys its first linkIndex characters. linkIndex must lie within
     * msg's length, or setSpan throws.
     */
    private SpannableStringBuilder parseMessage(String msg, int linkIndex) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(msg);
        SpannableStringBuilder spannableStringBuilder = nickNameMatch(stringBuilder, linkIndex);
        return spannableStringBuilder;
    }

    private SpannableStringBuilder nickNameMatch(SpannableStringBuilder spannableStringBuilder, int linkIndex) {
        int temp = linkIndex;
        if (temp == 0) temp = 0;
        // The span only changes drawing: grey 0xff999999 text with no underline over [0, temp).
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text added
        // at its end does not.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(0xff999999);
                ds.linkColor = 0xff999999;
            }

            @Override
            public void onClick(View widget) {

            }
        },
                0,
                temp,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableStringBuilder;
    }

}
