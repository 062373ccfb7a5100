/*
 * Draws a vertical wheel of strings whose middle entry is the selection, drawn largest and most
 * opaque, while neighbours shrink and fade with distance. Touch moves change offset, and once
 * offset passes half an item spacing the selection steps by one. In loop mode that step rotates
 * the items list; in non-loop mode it moves selectedIndex. On release a TimerTask ticks every 10
 * ms and posts to handler, which pulls offset back toward zero in SCROLL_STEP steps and then
 * reports the centred string to the OnSelectListener. Text sizes come from onMeasure, so nothing
 * is drawn until measured is set.
 */
package com.ixnelia.gmm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnelia.gmm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间选择器控件
 */
public class GMM_MyTimeSelector extends View 
{
	private int centerColor = 0x666666;

	/**
	 * 非选中的时间颜色
	 */
	private int sideColor = 0xA8A8A8;

	/*
	 * 回弹时每次移动的距离
	 */
	public static final float SCROLL_STEP = 10;

	private float offset = 0;
	
	private Timer timer;
	
	private ScrollTask scrollTask;
	
	/**
	 * Distance between item centres is this multiple of minTextSize; for example, a minTextSize of
	 * 22.7 gives 63.6 pixels.
	 */
	public static final float ITEM_SPACING = 2.8f;
	/**
	 * 中心文字的画笔
	 */
	private Paint centerPaint;
	/**
	 * 非中心文字的画笔
	 */
	private Paint sidePaint;
	
	/**
	 * 异步过程中的handler
	 */
	Handler handler = new Handler() {
		
		// Runs on the thread that created the view, so it may redraw even though ticks come from
		// the timer thread. Each tick moves offset SCROLL_STEP toward zero: 25 becomes 15, then 5.
		// The next tick snaps 5 to 0, stops the task and reports the selection.
		@Override
		public void handleMessage(Message msg) {
			//这里判断界面滑动偏移的位置
			if (Math.abs(offset) < SCROLL_STEP) {
				//近距离的滑动
				offset = 0;
				// The null check makes the report fire once per settle, even if a queued tick
				// arrives after the task is cancelled.
				if (scrollTask != null) {
					//滑动完成后，取消这个时间段的滑动
					scrollTask.cancel();
					scrollTask = null;
					//把选中的结果反馈出去
					notifySelected();
				}
			} else {
				//大距离的滑动
				offset = offset - offset / Math.abs(offset) * SCROLL_STEP;
			}
			invalidate();
		}
	};
	
	private int viewHeight;
	private int viewWidth;

	/*
	 * 是否是一直在循环滑动
	 */
	private boolean isLoop = true;
	public interface OnSelectListener 
	{
		/**
         * 时间段点击事件
		 * @param text 点击的时间段字符串
		 */
		void onSelect(String text);
	}

	private OnSelectListener listener;

	/**
	 * 通知选中的结果
	 */
	private void notifySelected() {
		if (listener != null)
			listener.onSelect(items.get(selectedIndex));
	}

	/**
	 * 选择框的字符串数据
	 */
	private List<String> items;
	
	private float lastY;
	/**
	 * 最大的文字大小和最小的文字大小
	 */
	private float maxTextSize = 80;
	private float minTextSize = 40;

	/**
	 * 最大的透明度和最小的透明度
	 */
	private float maxAlpha = 255;
	private float minAlpha = 120;
	/**
	 * 选择的时间段（数组中的下标）
	 */
	private int selectedIndex;

	private boolean canScroll = true;
	
	private boolean measured = false;
	
	public GMM_MyTimeSelector(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PickerView);
		isLoop = array.getBoolean(R.styleable.PickerView_isLoop, isLoop);
		array.recycle();
		init();
	}

	public GMM_MyTimeSelector(Context context) 
	{
		super(context);
		init();
	}

	public void setOnSelectListener(OnSelectListener listener) 
	{
		this.listener = listener;
	}
	
	/**
	 * 设置选择框的时间段字符串
	 * @param list 选择框对应的字符串列表
	 */
	public void setData(List<String> list) 
	{
		items = list;
		// Starts the selection a quarter of the way down; for example, 12 entries select index 3.
		// The list is stored as given, so later rotation reorders the caller's own list.
		selectedIndex = items.size() / 4;
		invalidate();
	}
	
	/**
	 * 设置选择的那个
	 * @param selected 选中第几个的选项
	 */
	public void setSelected(int selected) 
	{
		selectedIndex = selected;
        //如果是可以循环滚动的状态
		if(isLoop)
		{
			// Loop mode rotates the list until the chosen entry sits at size/2. For example, 10
			// entries with index 7 give distance -2, so the first entry moves to the end twice and
			// the chosen entry ends at index 5.
			int distance = items.size() / 2 - selectedIndex;
			if (distance < 0) 
			{
				for (int i = 0; i < -distance; i++) 
				{
					shiftFirstToEnd();
					selectedIndex--;
				}

			} 
			else if (distance > 0)
			{
				for (int i = 0; i < distance; i++) 
				{
					shiftLastToStart();
					selectedIndex++;
				}
			}
		}
		invalidate();
	}

	public void setSelected(String selected) 
	{
		for(int i=0;i<items.size();i++)
		{
			if(items.get(i).equals(selected))
			{
				setSelected(i);
				break;
			}
		}
	}

	/**
	 * 把最开始的一个元素放到数组结尾
	 */
	private void shiftFirstToEnd() {
		if(isLoop)
		{
			String first = items.get(0);
			items.remove(0);
			items.add(first);
		}
	}

	/**
	 * 把最后一个数据插入到数组的开始位置
	 */
	private void shiftLastToStart() {
		if(isLoop)
		{
			String last = items.get(items.size() - 1);
			items.remove(items.size() - 1);
			items.add(0, last);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// 按照View的高度计算字体大小
		maxTextSize =  viewHeight / 8f;
		minTextSize = maxTextSize / 2.2f;
		measured = true;
		invalidate();
	}

	private void init() 
	{
		/**
		 * 定时调度器 可以设定每隔多久进行调度
		 */
		timer = new Timer();
		items = new ArrayList<String>();
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Style.FILL);
		centerPaint.setTextAlign(Align.CENTER);
		centerPaint.setColor(getResources().getColor(R.color.color_white));
		sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sidePaint.setStyle(Style.FILL);
		sidePaint.setTextAlign(Align.CENTER);
		sidePaint.setColor(sideColor);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		if(measured)
		{
			drawItems(canvas);
		}
	}

	private void drawItems(Canvas canvas) 
	{
		//这里是偏移的比例，中心位置的偏移距离和单个Item的偏移距离比例
		float scale = computeScale(viewHeight / 4f,offset);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		centerPaint.setTextSize(size);
		centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		// 计算绘制的X、Y位置
		double x = viewWidth;
		double y = viewHeight;
		y = (float) (y / 2.0 + offset);
		FontMetricsInt fmi = centerPaint.getFontMetricsInt();
		// Subtracting the mean of the font's top and bottom centres the glyphs on y instead of
		// standing them on the baseline.
		y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex), (float) (x/2.0), (float) y, centerPaint);
		// 绘制上面的Items
		int index = 1;
		while ((selectedIndex - index) >= 0) 
		{
			drawItem(canvas, index, -1);
			index++;
		}
		// 绘制下面的Item
		index = 1;
		while ((selectedIndex + index) < items.size()) 
		{
			drawItem(canvas, index, 1);
			index++;
		}
	}

	private void drawItem(Canvas canvas, int index, int offsetY) 
	{
		// Distance from centre: items below add offset and items above subtract it, and the later
		// multiply by offsetY puts the items above on the negative side. In a 400-pixel view with
		// no offset, index 1 lies 63.6 away, giving scale 1-(63.6/100)^2 ≈ 0.595, size about 39
		// and alpha about 200. Index 2 lies 127 away and clamps to the minimum size and alpha.
		float itemOffset = minTextSize * ITEM_SPACING * index + offset * offsetY;
		float scale = computeScale(viewHeight / 4f,itemOffset);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		sidePaint.setTextSize(size);
		sidePaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		// 计算绘制的X、Y位置
		double x = viewWidth;
		double y = viewHeight;
		y = (float) (y / 2.0 + itemOffset * offsetY);
		FontMetricsInt fmi = sidePaint.getFontMetricsInt();
		y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex + offsetY * index),(float)(x/2.0), (float) y, sidePaint);
	}

	/**
	 * 计算缩放比重
	 */
	private float computeScale(float rangeDimen, float itemOffsetDimen) 
	{
		//缩放后的尺寸，根据比列缩放
		float scaleSize = (float) (1 - Math.pow(itemOffsetDimen/rangeDimen, 2));
		//如果缩放的尺寸小于0，直接返回0
		return scaleSize < 0 ? 0 : scaleSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			//把偏移加上
			offset += event.getY() - lastY;
			//当第一块偏移了超过一半就往下移动
			if (offset > minTextSize * ITEM_SPACING / 2)
			{
				// Crossing half a spacing steps one entry. With spacing 63.6 the threshold is
				// 31.8, and an offset of 35 becomes 35-63.6 = -28.6 after the step. At the first
				// entry in non-loop mode, offset grows but no step happens.
				if(!isLoop && selectedIndex == 0)
				{
					//如果是有头有尾的模式，就不能再往下滑动
					lastY = event.getY();
					invalidate();
					return true;
				}
				if(!isLoop)
				{
					selectedIndex --;
				}
				shiftLastToStart();
				offset -= minTextSize * ITEM_SPACING;
			}
			else if (offset < -minTextSize * ITEM_SPACING / 2)
			{
				// The last entry blocks further upward steps in either mode; lastY is still
				// updated so the next move adds only its own change.
				if(selectedIndex == items.size() - 1)
				{
					//已经是最后一项，就不能再往上滑动
					lastY = event.getY();
					invalidate();
					return true;
				}
				// Loop mode keeps selectedIndex and rotates the list, while non-loop mode moves
				// the index and the shift call does nothing.
				if(!isLoop)
				{
					selectedIndex ++;
				}
				shiftFirstToEnd();
				offset += minTextSize * ITEM_SPACING;
			}
			lastY = event.getY();
			invalidate();
			break;
			
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		}
		return true;
	}

	private void onTouchDown(MotionEvent event) 
	{
		if(scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		lastY = event.getY();
	}
	
	private void onTouchUp(MotionEvent event) 
	{
		// A release with no drift skips the settle, so no selection is reported.
		if (Math.abs(offset) < 0.0001) 
		{
			offset = 0;
			return;
		}
		if(scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new ScrollTask(handler);
		// The first tick runs at once and then every 10 ms, until handler cancels the task near
		// offset zero.
		timer.schedule(scrollTask, 0, 10);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		//不可滚动时不分发触摸事件
		if(canScroll)
		{
			return super.dispatchTouchEvent(event);
		}
		else
		{
			// When scrolling is disabled, events never reach onTouchEvent and are reported as
			// unhandled.
			return false;
		}
	}
	
	class ScrollTask extends TimerTask 
	{
		Handler handler;
		
		public ScrollTask(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run() 
		{
			handler.sendMessage(handler.obtainMessage());
		}
	}

	public void setIsLoop(boolean isLoop) 
	{
		this.isLoop = isLoop;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Timer.cancel in onDetachedFromWindow leaves the old timer unusable, so a reattached view
		// needs a new one.
		if (timer == null)
		{
			timer = new Timer();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		scrollTask = null;
		super.onDetachedFromWindow();
	}
}
