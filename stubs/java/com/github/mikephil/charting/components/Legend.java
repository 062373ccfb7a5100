// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 3.x, not served). The
// code only switches the legend off; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
