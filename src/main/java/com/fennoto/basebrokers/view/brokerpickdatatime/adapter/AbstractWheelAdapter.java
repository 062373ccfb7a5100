package com.fennoto.basebrokers.view.brokerpickdatatime.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
	
    /**
     * Observers list
     */
    private List<DataSetObserver> observers;
    
    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created on first registration; before that, unregistering and notifying do
        // nothing.
        if (observers == null) {
            observers = new LinkedList<>();
        }//if
        // No duplicate check: an observer added twice is notified twice.
        observers.add(observer);
    }//registerObserver

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }//if
    }//unregisterObserver

    /**
     * Notifies observers about data changing
     */
    protected void notifyDataSetChanged() {
        if (observers != null) {
            // The list is iterated directly, so observers must not register or unregister from
            // inside these callbacks, or LinkedList throws ConcurrentModificationException.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }//for
        }//if
    }//notifyDataSetChanged

    /**
     * Notifies observers about invalidating data
     */
    protected void notifyDataSetInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }//for
        }//if
    }//notifyDataSetInvalidated
    
    
    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }//getDropDownView
}//AbstractWheelAdapter
