/*
 * Callbacks for change notifications on a data set, plus ObserverRegistry for adding and removing
 * observers; ObserverSet implements both.
 */
package com.huawei.hms.common.data;

public interface DataObserver {

    public interface ObserverRegistry {
        void register(DataObserver dataObserver);

        void unregister(DataObserver dataObserver);
    }

    void onChanged();

    void onItemRangeChanged(int i, int i2);

    void onItemRangeInserted(int i, int i2);

    void onItemRangeMoved(int i, int i2, int i3);

    void onItemRangeRemoved(int i, int i2);
}
