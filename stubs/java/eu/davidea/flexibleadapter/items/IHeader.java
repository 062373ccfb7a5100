// Stand-in for eu.davidea.flexibleadapter.items.IHeader (FlexibleAdapter, not served): a section header item.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public interface IHeader<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {
}
