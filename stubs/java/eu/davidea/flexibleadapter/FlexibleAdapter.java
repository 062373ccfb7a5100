// Stand-in for eu.davidea.flexibleadapter.FlexibleAdapter (FlexibleAdapter 5, support-library form,
// not served): a RecyclerView adapter over IFlexible items. With headers shown, each section
// header (ISectionable.getHeader) is placed before its first item. Rows report clicks to an
// OnItemClickListener passed among the listeners. Drag and swipe are not offered.
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.flexibleadapter.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    private List<T> items = new ArrayList<>();
    private final List<T> displayed = new ArrayList<>();
    private final Set<Integer> selected = new TreeSet<>();
    private boolean headersShown;
    private OnItemClickListener clickListener;

    public FlexibleAdapter(List<T> items, Object listeners) {
        if (items != null) this.items = new ArrayList<>(items);
        if (listeners instanceof OnItemClickListener) clickListener = (OnItemClickListener) listeners;
        rebuild();
    }

    public static void enableLogs(int level) {
        Log.setLevel(level);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        displayed.clear();
        IHeader last = null;
        for (T item : items) {
            if (headersShown && item instanceof ISectionable) {
                IHeader h = ((ISectionable) item).getHeader();
                if (h != null && h != last && !displayed.contains(h)) displayed.add((T) h);
                last = h;
            }
            displayed.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The animate flag is ignored in this stub: the list is copied and fully rebound with
     * notifyDataSetChanged, whereas FlexibleAdapter can animate the changes between the old and
     * new lists.
     */
    public void updateDataSet(List<T> items, boolean animate) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        selected.clear();
        rebuild();
    }

    /** No filter text is ever set here, so every item passes. */
    public void filterItems(List<T> unfilteredItems) {
        updateDataSet(unfilteredItems, false);
    }

    public void swapItems(List<T> list, int positionA, int positionB) {
        Collections.swap(list, positionA, positionB);
        notifyItemMoved(positionA, positionB);
    }

    public void swapSelection(int positionA, int positionB) {
        boolean a = selected.remove(positionA), b = selected.remove(positionB);
        if (a) selected.add(positionB);
        if (b) selected.add(positionA);
    }

    public T getItem(int position) {
        return position >= 0 && position < displayed.size() ? displayed.get(position) : null;
    }

    public boolean isHeader(T item) {
        return item instanceof IHeader;
    }

    public FlexibleAdapter<T> setLongPressDragEnabled(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setHandleDragEnabled(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setSwipeEnabled(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setUnlinkAllItemsOnRemoveHeaders(boolean unlink) {
        return this;
    }

    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean display) {
        if (display != headersShown) {
            headersShown = display;
            rebuild();
        }
        return this;
    }

    public FlexibleAdapter<T> showAllHeaders() {
        return setDisplayHeadersAtStartUp(true);
    }

    @Override
    public int getItemCount() {
        return displayed.size();
    }

    @Override
    public int getItemViewType(int position) {
        return displayed.get(position).getLayoutRes();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : displayed) {
            if (item.getLayoutRes() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                final RecyclerView.ViewHolder holder = item.createViewHolder(view, (FlexibleAdapter<IFlexible>) this);
                if (clickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int p = holder.getAdapterPosition();
                            if (p != RecyclerView.NO_POSITION) clickListener.onItemClick(p);
                        }
                    });
                }
                return holder;
            }
        }
        throw new IllegalStateException("no item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        displayed.get(position).bindViewHolder((FlexibleAdapter<IFlexible>) this, holder, position, payloads);
    }
}
