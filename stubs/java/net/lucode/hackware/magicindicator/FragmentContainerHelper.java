// Stand-in for net.lucode.hackware.magicindicator.FragmentContainerHelper (MagicIndicator, not served):
// drives attached MagicIndicators from code (no ViewPager): handlePageSelected selects a tab.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(selectedIndex);
    }

}
