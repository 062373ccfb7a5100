// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
// (MagicIndicator, not served): the mark under the selected tab, given the tabs' bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageSelected(int position);

    /** Bounds of each title view (and of its text, in contentPositions) within the navigator. */
    void onPositionDataProvide(List<Rect> positions, List<Rect> contentPositions);
}
