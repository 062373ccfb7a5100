/*
 * Fans DataObserver callbacks out to every registered observer. Being both a DataObserver and an
 * ObserverRegistry, it can be registered in another registry and forward what it receives.
 * Observers live in a HashSet, so an observer equal to one already present is held only once and
 * the order of delivery is not defined.
 */
package com.huawei.hms.common.data;

import java.util.HashSet;
import java.util.Iterator;

public final class ObserverSet implements DataObserver, DataObserver.ObserverRegistry {
    /**
     * An observer must not register or unregister from inside a callback, because the HashSet
     * iterator is fail-fast and the next step of dispatch would throw
     * ConcurrentModificationException.
     */
    private HashSet<DataObserver> observers = new HashSet<>();

    public final boolean hasObservers() {
        return !this.observers.isEmpty();
    }

    public final void clear() {
        this.observers.clear();
    }

    @Override // com.huawei.hms.common.data.DataObserver.ObserverRegistry
    public final void register(DataObserver dataObserver) {
        // Adding an observer that is already held leaves the set unchanged.
        this.observers.add(dataObserver);
    }

    @Override // com.huawei.hms.common.data.DataObserver.ObserverRegistry
    public final void unregister(DataObserver dataObserver) {
        // Removing an observer that is not held has no effect.
        this.observers.remove(dataObserver);
    }

    @Override // com.huawei.hms.common.data.DataObserver
    public final void onChanged() {
        Iterator<DataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onChanged();
        }
    }

    @Override // com.huawei.hms.common.data.DataObserver
    public final void onItemRangeChanged(int i, int i2) {
        Iterator<DataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeChanged(i, i2);
        }
    }

    @Override // com.huawei.hms.common.data.DataObserver
    public final void onItemRangeInserted(int i, int i2) {
        Iterator<DataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeInserted(i, i2);
        }
    }

    @Override // com.huawei.hms.common.data.DataObserver
    public final void onItemRangeRemoved(int i, int i2) {
        Iterator<DataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeRemoved(i, i2);
        }
    }

    @Override // com.huawei.hms.common.data.DataObserver
    public final void onItemRangeMoved(int i, int i2, int i3) {
        Iterator<DataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeMoved(i, i2, i3);
        }
    }
}
