// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart 3.x, not served):
// the text drawn at the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
