// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
// (MagicIndicator, not served): a line along the bottom under the selected tab, as wide as the tab
// (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private List<Rect> positions = new ArrayList<>();
    private List<Rect> contentPositions = new ArrayList<>();
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only the first colour is kept, unlike the library, which blends between the listed colours
     * as pages scroll.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The line jumps to the selected tab here, while the library's version moves it only in
     * onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions, List<Rect> contentPositions) {
        this.positions = positions;
        this.contentPositions = contentPositions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Rect> list = mode == MODE_WRAP_CONTENT ? contentPositions : positions;
        if (selected < 0 || selected >= list.size()) return;
        Rect r = list.get(selected);
        canvas.drawRect(r.left, getHeight() - lineHeight, r.right, getHeight(), paint);
    }
}
