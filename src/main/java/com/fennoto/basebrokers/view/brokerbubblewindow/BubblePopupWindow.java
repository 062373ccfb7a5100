/*
 * Shows a PopupWindow whose content is wrapped in a BubbleRelativeLayout, which draws a rounded
 * bubble with an arrow. setBubbleContent must run first. It builds that layout, installs it as the
 * content view and fixes its width. Each show method then writes the arrow side and offset into
 * the layout before it positions the window against an anchor view. showBubble places the window
 * beside, above or below the anchor, and the drop-down methods hang it under the anchor. The
 * showAsDropDown overrides limit a fixed height to the room left under the anchor on Android N and
 * later, and static helpers read the screen size and cap a list's height to that room.
 */
package com.fennoto.basebrokers.view.brokerbubblewindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 弹出窗口
 * 
 */
public class BubblePopupWindow extends PopupWindow {

    /**
     * The Constant TAG.
     * 
     */
    public static final String TAG = "BubblePopupWindow";
    
    /**
     * Kept so setBubbleContent can build the bubble layout later.
     */
    private Context context;

    /**
     * 内容布局
     */
    private BubbleRelativeLayout bubbleLayout;
    /**
     * 内容宽度
     */
    private int contentWidth = 0;

    /**
     * 指示箭头距离左边的偏移量
     */
    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * A bubble-shaped {@link PopupWindow}.
     * 
     * @param context
     *            activity context.
     */
    public BubblePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off, the window may extend past the screen edges, which showBubble can
        // cause because it uses raw screen coordinates such as the anchor x minus the content
        // width.
        setClippingEnabled(false);
        setTouchable(true);
        // A fully transparent drawable keeps the window itself invisible, so only the bubble drawn
        // by the layout shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 设置内容
     * 
     * @param contentView
     */
    public void setBubbleContent(View contentView) {
        bubbleLayout = new BubbleRelativeLayout(context);
        bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
        // 设置布局
        bubbleLayout.addView(contentView);

        // 设置内容布局
        setContentView(bubbleLayout);
        // The width is measured only if none was given through setContentWidth beforehand, and the
        // result is kept for later calls.
        if (contentWidth == 0) {
            contentWidth = measureContentWidth();
        }
        // computeArrowOffset reads this width back, and the layout forces it as its measured width
        // only once a height has also been set on it.
        bubbleLayout.setmWidth(contentWidth);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * 镜像显示
     * 
     * @param anchor
     */
    public void showBelow(View anchor) {
        // Gravity.TOP places the bubble above the anchor with the arrow on its bottom edge, and
        // half the content width puts the arrow at the bubble's middle.
        showBubble(anchor, Gravity.TOP, measureContentWidth() / 2);
    }

    /**
     * 镜像显示
     * 
     * @param anchor
     * @param gravity
     *            位置
     */
    public void showAt(View anchor, int gravity) {
        showBubble(anchor, gravity, measureContentWidth() / 2);
    }

    /**
     * 指定位置显示气泡
     * 
     * @param anchor
     * @param gravity
     * @param where
     */
    public void showBubble(View anchor, int gravity, float where) {
        BubbleRelativeLayout.ArrowPosition ap = BubbleRelativeLayout.ArrowPosition.LEFT;
        // A call made while the window is showing only dismisses it, so repeated calls toggle the
        // bubble.
        if (isShowing()) {
            this.dismiss();
            return;
        } else {
            // The arrow goes on the side facing the anchor, which is the side opposite the
            // gravity; for example, Gravity.LEFT puts the bubble left of the anchor with the arrow
            // on its right edge.
            switch (gravity) {
            case Gravity.RIGHT:
                ap = BubbleRelativeLayout.ArrowPosition.LEFT;
                break;
            case Gravity.LEFT:
                ap = BubbleRelativeLayout.ArrowPosition.RIGHT;
                break;
            case Gravity.TOP:
                ap = BubbleRelativeLayout.ArrowPosition.BOTTOM;
                break;
            case Gravity.BOTTOM:
                ap = BubbleRelativeLayout.ArrowPosition.TOP;
                break;
            default:
                break;
            }
            bubbleLayout.setBubbleParams(ap, where);
            int xPos[] = new int[2];
            // Gravity 0 in showAtLocation makes x and y absolute offsets from the screen's
            // top-left, which matches these screen coordinates.
            anchor.getLocationOnScreen(xPos);
            switch (gravity) {
            case Gravity.LEFT:
                // The bubble's right edge meets the anchor's left edge, and its top is raised by
                // half the anchor height.
                showAtLocation(anchor, 0,
                        xPos[0] - measureContentWidth(), xPos[1] - anchor.getHeight()/2);
                break;
            case Gravity.RIGHT:
                showAtLocation(anchor, 0, xPos[0] + anchor.getWidth(),
                        xPos[1]  - anchor.getHeight()/2);
                break;
            case Gravity.TOP:
                // For example, an anchor top at y=500 and a content height of 120 give a bubble
                // top of 380, so the bubble's bottom meets the anchor's top.
                showAtLocation(anchor, 0, xPos[0],
                        xPos[1] - measureContentHeight());
                break;
            case Gravity.BOTTOM:
                // 切换显示样式，向指定控件下边显示
                showAsDropDown(anchor);
                break;
            }
        }
    }
    
    public void showDropDown(View anchor) {
    	BubbleRelativeLayout.ArrowPosition ap = BubbleRelativeLayout.ArrowPosition.TOP;
    	// The arrow sits on the top edge at an offset suited to a popup aligned with the anchor's
    	// left edge.
    	bubbleLayout.setBubbleParams(ap, computeArrowOffset(anchor, this, Gravity.LEFT));
    	showAsDropDown(anchor, 0, 0);
    	logDebug("showAtBottom : "+bubbleLayout.getPaddingLeft()+" "+bubbleLayout.getPaddingRight()+" ");
    }
    
    public void showDropDownCompat(View anchor) {
    	BubbleRelativeLayout.ArrowPosition ap = BubbleRelativeLayout.ArrowPosition.TOP;
    	bubbleLayout.setBubbleParams(ap, computeArrowOffset(anchor, this, Gravity.RIGHT));
    	// The gravity overload of showAsDropDown exists from KitKat, where Gravity.RIGHT aligns
    	// the popup's right edge with the anchor's to match the right-aligned arrow offset; older
    	// versions fall back to left alignment.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
    		showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
    	} else {
    		showAsDropDown(anchor, 0, 0);
    	}
    	logDebug("showAtBottom : "+bubbleLayout.getPaddingLeft()+" "+bubbleLayout.getPaddingRight()+" ");
    }
    
    /**
     * Returns the arrow's x offset along the top edge from the bubble width pWidth and the anchor
     * width. A bubble no wider than the anchor gets the arrow at its own middle. Otherwise, when
     * left-aligned, the arrow points at the anchor's middle, so pWidth 200 and anchorWidth 80 give
     * 40. When right-aligned, it is pWidth minus half the anchor plus the bubble radius, which
     * with the default padding of 30 gives 200 - 40 + 10 = 170.
     */
    private int computeArrowOffset(View anchor, PopupWindow pop, int menuAlign) {
        int anchorWidth = anchor.getWidth() + anchor.getPaddingLeft() + anchor.getPaddingRight();
        pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int pWidth = (int)bubbleLayout.getmWidth();
        int arrowPos = 0;
        if (menuAlign != Gravity.RIGHT) {
            arrowPos = pWidth <= anchorWidth ? pWidth / 2: anchorWidth / 2;
        } else {
            arrowPos = pWidth <= anchorWidth ? pWidth / 2: pWidth - (anchorWidth /2) + (int)bubbleLayout.getBubbleRadius();
        }
        return arrowPos;
    }

    private int measureContentHeight() {
        View content = getContentView();
        // An UNSPECIFIED spec lets the content report its natural size regardless of the window's
        // own width and height.
        content.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredHeight();
    }

    private int measureContentWidth() {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredWidth();
    }

    /**
     * 获取内容宽度
     * 
     * @return
     */
    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * 设置内容宽度
     * 
     * @param contentWidth
     */
    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * 获取指示箭头距离左边的偏移量
     * 
     * @return
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * 设置指示箭头距离左边的偏移量
     * 
     * @param offsetX
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * 获取指示箭头距离上边的偏移量
     * 
     * @return
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 设置指示箭头距离上边的偏移量
     * 
     * @param offsetY
     */
    public void setOffsetY(int offsetY) {
    	this.offsetY = offsetY;
    }

    /**
     * Debug log.
     * 
     */
    private void logDebug(String message) {
        Log.e(TAG, message);
    }
    
    /**
     * 
     * @param context
     * @return 屏幕的高度 px
     */
    public static int getScreenHeight(Context context) {
        // The default display's metrics are in pixels, and heightPixels serves as the screen
        // height.
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     *
     * @param context
     * @return 屏幕的宽度 px
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Returns the height a list may take below view v. That is the room under v less a 30px
     * margin, or another 30px less if the list's full height exceeds that room. For example, a
     * 1920px screen with v at y=200 and 100px tall leaves 1590, so a list needing 2000 gets 1560,
     * while one needing 500 keeps 500.
     */
    public static int computeMaxHeight(Context context, View v, ListView listView){
        int maxHeight = 0;
        //屏幕的高度
        int screenHeight = getScreenHeight(context);
        int[] location = new int[2];
        //v为空间的顶部View
        v.getLocationOnScreen(location);
        System.out.println("getLocationOnScreen:"+location[0]+","+location[1]);

        //计算出控件距离底部的高度：
        //用全部屏幕高度-控件左上角距离顶部的高度-控件高度
        int viewToBottom = screenHeight - location[1] - v.getHeight() - 30;

        int listDividerHeight = ListViewUtils.getListViewHeight(listView);

        //如果计算出的实际屏幕高度大于所需listDividerHeight值，则显示应为计算值，否则，窗口显示实际listDividerHeight值：
        maxHeight = listDividerHeight > viewToBottom ? viewToBottom-30 : listDividerHeight;

        return maxHeight;
    }
    
    /**
     * Both shorter overloads route into the four-argument one, so the height limit applies to
     * every drop-down show.
     */
    @Override
    public void showAsDropDown(View anchor) {
        this.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.showAsDropDown(anchor, xoff, yoff, Gravity.TOP|Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // The limit applies only on Android N and later and only when the height is not
        // WRAP_CONTENT; wrapped heights are shown unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && this.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {

            View contentView = getContentView();
            // The visible-height helper takes an Activity, so content whose context is not an
            // Activity is shown without the limit.
            if (contentView.getContext() instanceof Activity){

                Activity activity = (Activity)contentView.getContext();
                int screenHeight = ScreenUtils2.getVisibleHeight(activity);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                //计算出控件距离底部的高度：
                //用全部屏幕高度-控件左上角距离顶部的高度-控件高度
                int viewToBottom = screenHeight - location[1] - anchor.getHeight();

                // A positive height that fits is kept, while a too-tall or negative one such as
                // MATCH_PARENT becomes the room under the anchor. For example, a visible height of
                // 1800 with an anchor at y=1000 and 100px tall leaves 700, so a height of 900
                // becomes 700, and it stays set for later shows.
                if (this.getHeight() > 0 && this.getHeight() < viewToBottom){
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                } else {
                    this.setHeight(viewToBottom);
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            } else {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }
}
