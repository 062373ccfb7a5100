// Stand-in for eu.davidea.flexibleadapter.items.ISectionable (FlexibleAdapter, not served): an item that
// belongs to a section header.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public interface ISectionable<VH extends RecyclerView.ViewHolder, H extends IHeader> extends IFlexible<VH> {

    H getHeader();

    void setHeader(H header);
}
