package com.fennoto.basebrokers.view.brokerpickdatatime.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item at the specified index
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * Gets the drop-down view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the drop-down view
     */
    View getDropDownView(View convertView, ViewGroup parent);

    /**
     * Update current item view state
     */
    void updateItemState(View itemView, boolean isCurrent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the observer to be registered
     */
    void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via
     * {@link #registerObserver}.
     * @param observer the observer to be unregistered
     */
    void unregisterObserver(DataSetObserver observer);

}//WheelAdapter
