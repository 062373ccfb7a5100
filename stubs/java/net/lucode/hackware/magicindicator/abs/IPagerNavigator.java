// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator, not served):
// the view a MagicIndicator shows, told which page is selected.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageSelected(int position);

    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
