/*
 * Switches views, paints and icons between a night skin and a day skin by resolving paired color,
 * color-state-list and drawable resources through one stored Context. A lazily created shared
 * instance supplies that Context. Instance methods either take the mode as a Boolean argument or
 * read BaseConfig.IS_NIGHT_SKIN at the moment they run, so after the flag flips they must be
 * called again for views to follow. ButterKnife Setter fields adapt the Boolean methods so they
 * can be applied to whole view lists, and static data-binding adapters let layout attributes reach
 * the same methods.
 */
package com.evdevan.comm.utils;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseConfig;

import java.util.List;

/**
 * 通知更改view色色、背景所用到的所有对象集
 */
public class ChangeSkinUtils {
    /**
     * Source of every resource lookup. It is set by the constructor and, for the shared instance,
     * assigned the same value again right after construction.
     */
    private Context context;

    /**
     * Created on the first getInstance call and never replaced, so the Context from that first
     * call is the one every later shared caller uses.
     */
    private static ChangeSkinUtils changeSkinUtils;

    /**
     * Only the first call uses the given Context; once the instance exists the argument is
     * ignored. For example, calling first with an Activity and later with the application context
     * keeps the Activity.
     */
    public static ChangeSkinUtils getInstance(Context context) {
        if (changeSkinUtils == null) {
            changeSkinUtils = new ChangeSkinUtils(context);
            ((ChangeSkinUtils) changeSkinUtils).context = context;
        }
        return (ChangeSkinUtils) changeSkinUtils;
    }

    /**
     * Same lazy creation, but the Context comes from BaseApplication.baseContext. If an instance
     * already exists, it is returned unchanged, whichever overload made it.
     */
    public static ChangeSkinUtils getInstance() {
        if (changeSkinUtils == null) {
            changeSkinUtils = new ChangeSkinUtils(BaseApplication.baseContext);
            ((ChangeSkinUtils) changeSkinUtils).context = BaseApplication.baseContext;
        }
        return (ChangeSkinUtils) changeSkinUtils;
    }

    /**
     * Public, so callers may build their own instance with another Context; such an instance is
     * separate from the shared one and is never stored in it.
     */
    public ChangeSkinUtils(Context context) {
        this.context = context;
    }

    /**
     * isNight is a boxed Boolean, so the if unboxes it and a null argument throws
     * NullPointerException; this holds for every method here that takes Boolean isNight. The
     * resolved color is applied as a solid background color.
     */
    public void setBaseBackgroudColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.skin_base_bg));
        }
    }

    /**
     * Night and day use separate divider color resources. The view's background is changed, not a
     * text color.
     */
    public void setPanKouDivider(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.pankou_itemdiver_night));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.pankou_itemdiver));
        }
    }

    /**
     * Night uses the 999 base color and day the 666 skin text color. This differs from
     * setBase999Color, whose day branch is the one that uses the 999 color.
     */
    public void setBase999666Color(TextView view, Boolean isNight) {
        if (isNight) {
            view.setTextColor(context.getResources().getColor(R.color.jyb_base_color_999));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));
        }
    }

    /**
     * The night color is shared with setBaseBackgroudColor_0f131d's night branch, while day uses a
     * home-specific divider color.
     */
    public void setHomeDivider(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_click_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.home_divider_bar_color));
        }
    }

    /**
     * The day branch matches setBaseBackgroudColor; only the night color differs.
     */
    public void setBaseBackgroudColor_0f131d(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_click_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.skin_base_bg));
        }
    }

    /**
     * Also reached through Setter_ChangeDividerLineColor, the static list overload and the
     * setDividerColor binding adapter, so changing these two resources restyles all of those
     * callers.
     */
    public void setBaseDividerColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_divide_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_e5e5));
        }
    }

    /**
     * Day resolves color_divide_E8EBF3 and night resolves color_0F121D.
     */
    public void setBaseDividerColorEBEBF3(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_0F121D));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));
        }
    }

    /**
     * Resolves the same two resources as setBaseDividerColor, so both methods give identical
     * results.
     */
    public void setBaseDividerColor_040910(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_divide_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_e5e5));
        }
    }

    /**
     * Day is plain white from jyb_base_white; night uses the general night background color.
     */
    public void setBaseBarColorWhiteNightBg(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_night_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
        }
    }

    /**
     * Night uses the deep night background and day the eee gray.
     */
    public void setBGColorNightAndGrayDay(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_deep_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_eee));
        }
    }

    /**
     * List backgrounds use their own day and night resources rather than the base background ones.
     */
    public void setBGList(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_night));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_day));
        }
    }

    /**
     * Also reached by Setter_ChangeTextColor333, the static list overload and the setBase333Color
     * binding attribute.
     */
    public void setBase333Color(TextView view, Boolean isNight) {
        if (isNight) {
            view.setTextColor(context.getResources().getColor(R.color.night_base_text_color_333));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_333));
        }
    }


    /**
     * 切换666字体颜色
     *
     * @param view
     * @param isNight
     */
    public void setBase666Color(TextView view, Boolean isNight) {
        // Each skin resolves its own 666 text color. The Button overload below and
        // setBaseGrayColor resolve the same pair.
        if (isNight) {
            view.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));
        }
    }

    /**
     * Night gives white text, while day falls back to the 666 skin text color.
     */
    public void setBaseFFFColor(TextView view, Boolean isNight) {
        if (isNight) {
            view.setTextColor(context.getResources().getColor(R.color.jyb_base_white));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));
        }
    }

    /**
     * Night resolves the night 666 text color, so 999 text and 666 text look the same in the dark
     * skin.
     */
    public void setBase999Color(TextView view, Boolean isNight) {
        if (isNight) {
            view.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.jyb_base_color_999));
        }
    }

    /**
     * Chosen over the TextView overload when the argument's static type is Button; both overloads
     * apply the same colors.
     */
    public void setBase666Color(Button button, Boolean isNight) {
        if (isNight) {
            button.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            button.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));
        }
    }

    /**
     * Day uses the base background, unlike setBaseBarColor, whose day color is skin_white_eee.
     * Both use night_base_bar at night.
     */
    public void setHomeBaseBarColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.skin_base_bg));
        }
    }

    /**
     * setPaintBarColor applies the same pair to a Paint, but it reads the global flag. This method
     * also backs the setBaseBarCl binding attribute.
     */
    public void setBaseBarColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.skin_white_eee));
        }
    }

    /**
     * Night resolves color_141926 and day plain white.
     */
    public void setBaseBarColorFF141926(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_141926));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
        }
    }

    /**
     * Day is plain white and night is the shared night bar color.
     */
    public void setBarColorFromWhite(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
        }
    }

    /**
     * Day matches setBaseBackgroudColor; night uses the deeper night background.
     */
    public void setBaseDeepBackgroundColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_deep_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.skin_base_bg));
        }
    }

    /**
     * Night uses color_1d2331 and day uses jyb_base_color_fff.
     */
    public void setStockBottomBarBgColor(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_1d2331));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_fff));
        }
    }

    /**
     * 设置item背景
     *
     * @param view
     * @param isNight
     */
    public void setBaseBackgroundItemClickDrawable(View view, Boolean isNight) {
        // Sets a whole drawable resource rather than a color. Also used by
        // Setter_BackgroundItemClickDrawable and the setBaseBackgroundItemClickCl attribute.
        if (isNight) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.night_listview_item_click_bg));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.base_item_white_bg));
        }
    }

    /**
     * Day uses the same white item drawable as setBaseBackgroundItemClickDrawable; only the night
     * drawable is specific to the personal center.
     */
    public void setPersonalCenterBackgroundItemClickDrawable(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.night_personal_center_item_click_bg));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.base_item_white_bg));
        }
    }

    /**
     * Applies red as a background. setBaseRedColor applies the same pair as a text color.
     */
    public void setBaseRed(View view, Boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_base_red_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_red));
        }
    }

    /**
     * 切换tab文字颜色
     *
     * @param view
     * @param isNight
     */
    public void setTextColorSelector(TextView view, Boolean isNight) {
        // Uses getColorStateList, so the text color follows the view's state as defined by the
        // selector resource instead of being one fixed color.
        if (isNight) {
            view.setTextColor(context.getResources().getColorStateList(R.color.night_skin_market_tab_text_selector));
        } else {
            view.setTextColor(context.getResources().getColorStateList(R.color.skin_market_tab_text_selector));
        }
    }

    /**
     * 改变标题按钮以及rl背景
     *
     * @param tv
     * @param rlTitle
     * @param imgBack
     */
    public void changeTitleBar(TextView tv, RelativeLayout rlTitle, ImageView imgBack) {
        // Reads the global skin flag instead of taking a parameter, so the result reflects the
        // flag's value at call time. The back icon, the status-bar text background and the title
        // layout background are switched together.
        if (BaseConfig.IS_NIGHT_SKIN) {
            imgBack.setImageResource(R.drawable.night_back_icon);
            tv.setBackgroundResource(R.drawable.night_base_status_bar_bg);
            rlTitle.setBackgroundResource(R.drawable.night_base_status_bar_bg_grey);
        } else {
            imgBack.setImageResource(R.drawable.base_back_selector);
            tv.setBackgroundResource(R.drawable.base_status_bar_bg);
            rlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
        }
    }

    public void changeTitleBar(TextView tv, RelativeLayout rlTitle) {
        // Only the night case is handled. In day mode nothing is set, so both views keep whatever
        // backgrounds they already have.
        if (BaseConfig.IS_NIGHT_SKIN) {
            tv.setBackgroundResource(R.drawable.night_base_status_bar_bg);
            rlTitle.setBackgroundResource(R.drawable.night_base_status_bar_bg_grey);
        }
    }

    /**
     * 改变标题右分享按钮
     *
     * @param btnShare
     */
    public void changeTitleBar_Share(ImageView btnShare) {
        // Chooses the share icon from the global flag.
        if (BaseConfig.IS_NIGHT_SKIN) {
            btnShare.setImageResource(R.drawable.night_base_title_share);
        } else {
            btnShare.setImageResource(R.drawable.day_base_title_share);
        }
    }

    /**
     * Overload for ImageButton with the same two icons, picked when the argument's static type is
     * ImageButton.
     */
    public void changeTitleBar_Share(ImageButton btnShare) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            btnShare.setImageResource(R.drawable.night_base_title_share);
        } else {
            btnShare.setImageResource(R.drawable.day_base_title_share);
        }
    }

    /**
     * Both branches set base_search_selector, so the icon is the same in either skin.
     */
    public void changeHomeTitleBar_Search(ImageButton btnSearch) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            btnSearch.setImageResource(R.drawable.base_search_selector);
        } else {
            btnSearch.setImageResource(R.drawable.base_search_selector);
        }
    }

    /**
     * 改变标题搜索按钮
     *
     * @param btnSearch
     */
    public void changeSearchIcon(ImageButton btnSearch) {
        // Night and day use different search icon drawables, unlike changeHomeTitleBar_Search.
        if (BaseConfig.IS_NIGHT_SKIN) {
            btnSearch.setImageResource(R.drawable.night_base_title_normal_search);
        } else {
            btnSearch.setImageResource(R.drawable.home_title_search);
        }
    }

    /**
     * 改变首页标题栏用户中心按钮，以及rl背景
     *
     * @param tv
     * @param rlTitle
     * @param imgBack
     */
    public void changeHomeTitleBar(TextView tv, RelativeLayout rlTitle, ImageView imgBack) {
        // Follows the same steps as the three-argument changeTitleBar, but the image view gets
        // user or person icons instead of a back arrow.
        if (BaseConfig.IS_NIGHT_SKIN) {
            imgBack.setImageResource(R.drawable.night_user_icon);
            tv.setBackgroundResource(R.drawable.night_base_status_bar_bg);
            rlTitle.setBackgroundResource(R.drawable.night_base_status_bar_bg_grey);
        } else {
            imgBack.setImageResource(R.drawable.base_person_icon_selector);
            tv.setBackgroundResource(R.drawable.base_status_bar_bg);
            rlTitle.setBackgroundResource(R.drawable.base_title_bar_bg);
        }
    }

    /**
     * Switches three parts of the search box together: the hint text color, the leading icon, and
     * the rounded root background, which is loaded as a Drawable through the stored Context.
     */
    public void setHomeSearchColor(RelativeLayout edit_search_root, EditText editText, ImageView editTextIcon) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            editText.setHintTextColor(context.getResources().getColor(R.color.color_87919E));
            editTextIcon.setImageResource(R.drawable.home_search_icon_night);
            edit_search_root.setBackground(context.getResources().getDrawable(R.drawable.home_search_round_bg));
        } else {
            editText.setHintTextColor(context.getResources().getColor(R.color.jyb_base_white));
            editTextIcon.setImageResource(R.drawable.home_search_icon_day);
            edit_search_root.setBackground(context.getResources().getDrawable(R.drawable.home_search_round_bg_day));
        }

    }

    /**
     * Overload without a status-bar TextView. Day uses a home-specific title background instead of
     * base_title_bar_bg.
     */
    public void changeHomeTitleBar(LinearLayout rlTitle, ImageView homePersonIcon) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            homePersonIcon.setImageResource(R.drawable.night_user_icon);
            rlTitle.setBackgroundResource(R.drawable.night_base_status_bar_bg_grey);
        } else {
            rlTitle.setBackgroundResource(R.drawable.home_top_title_bg_day);
            homePersonIcon.setImageResource(R.drawable.base_person_icon_selector);
        }
    }


    /**
     * 重新设置标题的背景
     *
     * @param title
     * @param rl_title
     */
    public void changeTitleBackground(TextView title, View rl_title) {
        // Accepts any View as the title container, so callers that don't use a RelativeLayout
        // still get the same backgrounds as the three-argument changeTitleBar.
        if (BaseConfig.IS_NIGHT_SKIN) {
            title.setBackgroundResource(R.drawable.night_base_status_bar_bg);
            rl_title.setBackgroundResource(R.drawable.night_base_status_bar_bg_grey);
        } else {
            title.setBackgroundResource(R.drawable.base_status_bar_bg);
            rl_title.setBackgroundResource(R.drawable.base_title_bar_bg);
        }
    }

    /**
     * 改变333颜色
     */
    public static ButterKnife.Setter<TextView, Boolean> Setter_ChangeTextColor333 = new ButterKnife.Setter<TextView, Boolean>() {
        @Override
        public void set(TextView view, Boolean value, int index) {
            // The call goes through getInstance(baseContext), which only uses that Context if no
            // shared instance exists yet. The index that ButterKnife passes is ignored.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setBase333Color(view, value);
        }
    };

    /**
     * ButterKnife.apply calls the setter once per view, in list order. The flag is read once
     * before the loop, so every view in the list gets the same skin.
     */
    public static void setBase333Color(List<TextView> views) {
        ButterKnife.apply(views, Setter_ChangeTextColor333, BaseConfig.IS_NIGHT_SKIN);
    }


    /**
     * 改变666颜色
     */
    public static ButterKnife.Setter<TextView, Boolean> Setter_ChangeTextColor666 = new ButterKnife.Setter<TextView, Boolean>() {
        @Override
        public void set(TextView view, Boolean value, int index) {
            // Delegates to the TextView overload of setBase666Color; the index is ignored here
            // too.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setBase666Color(view, value);
        }
    };

    /**
     * Static list overload. It shares its name with the instance method but takes a List, so calls
     * resolve by argument type.
     */
    public static void setBase666Color(List<TextView> views) {
        ButterKnife.apply(views, Setter_ChangeTextColor666, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * 改变颜色分隔线
     */
    public static ButterKnife.Setter<View, Boolean> Setter_ChangeDividerLineColor = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // Routes through the shared instance, so the divider color comes from the Context of
            // whichever getInstance call ran first.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setBaseDividerColor(view, value);
        }
    };

    /**
     * Applies setBaseDividerColor to every view in the list, using the flag's value at the moment
     * of the call.
     */
    public static void setBaseDividerColor(List<View> views) {
        ButterKnife.apply(views, Setter_ChangeDividerLineColor, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * 改变自定义颜色字体
     */
    public static ButterKnife.Setter<TextView, Integer> Setter_ChangeTextColor_Custom = new ButterKnife.Setter<TextView, Integer>() {
        @Override
        public void set(@NonNull TextView view, Integer value, int index) {
            // value is a resolved color int, not a resource id, and a null Integer throws on
            // unboxing. Unlike the other setters, this one doesn't touch the shared instance.
            view.setTextColor(value);
        }
    };

    /**
     * 改变背景色
     */
    public static ButterKnife.Setter<View, Boolean> Setter_ChangeBackgroudColor = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // Lets ButterKnife.apply drive setBaseBackgroudColor over a view list; callers pass
            // the Boolean to apply themselves.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setBaseBackgroudColor(view, value);
        }
    };

    /**
     * 改变item点击背景
     */
    public static ButterKnife.Setter<View, Boolean> Setter_BackgroundItemClickDrawable = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // Applies the item-click drawable pair to each view, with the mode given by the value
            // passed to apply.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setBaseBackgroundItemClickDrawable(view, value);
        }
    };

    /**
     * 改变颜色字体
     */
    public static ButterKnife.Setter<TextView, Boolean> Setter_ChangeTabTextColorSelector = new ButterKnife.Setter<TextView, Boolean>() {
        @Override
        public void set(TextView view, Boolean value, int index) {
            // Applies the tab selector colors of setTextColorSelector to each view.
            ChangeSkinUtils.getInstance(BaseApplication.baseContext).setTextColorSelector(view, value);
        }
    };

    /**
     * 改变股票绿色字体颜色
     *
     * @param tv
     * @param isNight
     */
    public void setBaseGreenColor(TextView tv, Boolean isNight) {
        // Green text pair. setPaintGreen applies the same resources to a Paint, choosing by the
        // global flag.
        if (isNight) {
            tv.setTextColor(context.getResources().getColor(R.color.night_base_green_color));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_green));
        }

    }

    /**
     * 改变红色字体颜色
     *
     * @param tv
     * @param isNight
     */
    public void setBaseRedColor(TextView tv, Boolean isNight) {
        // Same red pair as setBaseRed and getBaseRedColor, applied here as a text color.
        if (isNight) {
            tv.setTextColor(context.getResources().getColor(R.color.night_base_red_color));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.jyb_base_color_red));
        }

    }

    /**
     * 红色颜色
     */
    public int getBaseRedColor() {
        // Returns the resolved ARGB color int, not a resource id, chosen by the flag at call time.
        if (BaseConfig.IS_NIGHT_SKIN) {
            return context.getResources().getColor(R.color.night_base_red_color);
        } else {
            return context.getResources().getColor(R.color.jyb_base_color_red);
        }
    }

    /**
     * 灰色颜色
     */
    public void setBaseGrayColor(TextView tv, Boolean isNight) {
        // Gives the same result as setBase666Color(TextView, Boolean).
        if (isNight) {
            tv.setTextColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.skin_base_text_color_666));
        }
    }

    /**
     * 设置用户中心默认头像icon
     *
     * @param ivIcon
     */
    public void setHeadIconIMG(ImageView ivIcon) {
        // Sets the not-logged-in avatar for the current skin. getHeadIconIMG returns the same
        // choice as an id.
        if (BaseConfig.IS_NIGHT_SKIN) {
            ivIcon.setImageResource(R.drawable.person_center_nologin_icon_night);
        } else {
            ivIcon.setImageResource(R.drawable.person_center_nologin_icon);
        }
    }

    /**
     * 获取用户中心默认头像图标的资源id
     *
     * @return
     */
    public int getHeadIconIMG() {
        // Returns a drawable resource id rather than a loaded drawable. Both ids match the ones
        // setHeadIconIMG sets.
        if (BaseConfig.IS_NIGHT_SKIN) {
            return R.drawable.person_center_nologin_icon_night;
        } else {
            return R.drawable.person_center_nologin_icon;
        }
    }

    /**
     * 改变交易账号标题栏按钮以及背景
     *
     * @param tvCenter
     * @param rlTitle
     * @param imgBack
     */
    public void changeFirmAccountTitleBar(TextView tvCenter, RelativeLayout rlTitle, ImageView imgBack) {
        // Trade-account variant of changeTitleBar: it uses the same back icons, but both skins use
        // trade-specific status-bar and layout backgrounds.
        if (BaseConfig.IS_NIGHT_SKIN) {
            imgBack.setImageResource(R.drawable.night_back_icon);
            tvCenter.setBackgroundResource(R.drawable.night_firm_account_textview_bg);
            rlTitle.setBackgroundResource(R.drawable.night_firm_account_layout_bg);
        } else {
            imgBack.setImageResource(R.drawable.base_back_selector);
            tvCenter.setBackgroundResource(R.drawable.base_status_bar_bg_trade);
            rlTitle.setBackgroundResource(R.drawable.base_title_bar_bg_trade);
        }
    }

    /**
     * The Paint methods read the global flag and only set the paint's color, so code drawing with
     * the paint must call them again after the skin changes.
     */
    public void setPaint666(Paint paint) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_text_color_666));
        } else {
            paint.setColor(context.getResources().getColor(R.color.jyb_base_color_666));
        }
    }

    /**
     * Day resolves jyb_base_color_333, a different resource from the day branch of
     * setBase333Color.
     */
    public void setPaint333(Paint paint) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_text_color_333));
        } else {
            paint.setColor(context.getResources().getColor(R.color.jyb_base_color_333));
        }
    }

    /**
     * Same green resources as setBaseGreenColor, applied to a Paint.
     */
    public void setPaintGreen(Paint paint) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_green_color));
        } else {
            paint.setColor(context.getResources().getColor(R.color.jyb_base_color_green));
        }
    }

    /**
     * Same red resources as getBaseRedColor, applied to a Paint.
     */
    public void setPaintRed(Paint paint) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_red_color));
        } else {
            paint.setColor(context.getResources().getColor(R.color.jyb_base_color_red));
        }
    }

    /**
     * Sets the same color in either skin; the flag is not read.
     */
    public void setPaintBlue(Paint paint) {
        paint.setColor(context.getResources().getColor(R.color.jyb_base_color_308));
    }

    /**
     * Paint counterpart of setBaseBarColor, with the same two resources.
     */
    public void setPaintBarColor(Paint paint) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_bar));
        } else {
            paint.setColor(context.getResources().getColor(R.color.skin_white_eee));
        }
    }

    /**
     * Home title text uses dedicated day and night colors.
     */
    public void setHomeTitleColor(TextView tvCenter, Boolean isNight) {
        if (isNight) {
            tvCenter.setTextColor(context.getResources().getColor(R.color.home_title_night_color));
        } else {
            tvCenter.setTextColor(context.getResources().getColor(R.color.home_title_day_color));
        }
    }

    /**
     * 分割线颜色
     */
    public void setPaintDivider(Paint paint) {
        // Paint counterpart of setBaseDividerColor, with the same two resources.
        if (BaseConfig.IS_NIGHT_SKIN) {
            paint.setColor(context.getResources().getColor(R.color.night_base_item_divide_color));
        } else {
            paint.setColor(context.getResources().getColor(R.color.jyb_base_color_e5e5));
        }
    }

    /**
     * Uses the same resources as the setNewDividerColor binding adapter, but the choice comes from
     * the global flag.
     */
    public void setDividerColorE8(View view) {
        if (BaseConfig.IS_NIGHT_SKIN) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_divide_1D2231));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_divide_E8EBF3));
        }
    }

    /**
     * Data binding calls this when a layout sets the setBase666Color attribute, and calls it again
     * whenever the bound value changes. The no-argument getInstance is used, so a shared instance
     * made earlier with another Context keeps that Context.
     */
    @BindingAdapter(value = {"setBase666Color"})
    public static void setBase666(TextView textView, boolean  isNightSkin) {
        ChangeSkinUtils.getInstance().setBase666Color( textView, isNightSkin);
    }

    /**
     * The primitive boolean is boxed on the way in, so the null case of the instance method can't
     * arise through this adapter.
     */
    @BindingAdapter(value = {"setBase333Color"})
    public static void setBase333(TextView textView, boolean  isNightSkin) {
        ChangeSkinUtils.getInstance().setBase333Color( textView, isNightSkin);
    }

    /**
     * Declared for TextView, so the setDividerColor attribute only matches TextView and its
     * subclasses. It sets the background, not the text color.
     */
    @BindingAdapter(value = {"setDividerColor"})
    public static void setDividerColor(TextView textView, boolean  isNightSkin) {
        ChangeSkinUtils.getInstance().setBaseDividerColor( textView, isNightSkin);
    }

    @BindingAdapter(value = {"setNewDividerColor"})
    public static void setNewDividerColor(View view, boolean  isNightSkin) {
        // Reads the shared instance's private context directly, which works because this code is
        // inside the same class. It uses the same resources as setDividerColorE8, but the flag
        // comes from the binding.
        view.setBackgroundColor(ChangeSkinUtils.getInstance().context.getResources().getColor(isNightSkin ? R.color.color_divide_1D2231 : R.color.color_divide_E8EBF3));
    }

    @BindingAdapter(value = {"setBaseBarCl"})
    public static void setBaseBarCl(View view, boolean  isNightSkin) {
        // Binding entry point for setBaseBarColor.
        ChangeSkinUtils.getInstance().setBaseBarColor( view, isNightSkin);
    }

    @BindingAdapter(value = {"setBaseBackgroundCl"})
    public static void setBaseBackgroundCl(View view, boolean  isNightSkin) {
        // Binding entry point for setBaseBackgroudColor.
        ChangeSkinUtils.getInstance().setBaseBackgroudColor( view, isNightSkin);
    }

    @BindingAdapter(value = {"setBaseBackgroundItemClickCl"})
    public static void setBaseBackgroundItemClickCL(View view, boolean  isNightSkin) {
        // Binding entry point for setBaseBackgroundItemClickDrawable.
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable( view, isNightSkin );
    }
}
