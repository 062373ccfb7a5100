package com.fennoto.basebrokers.view.brokerpickdatatime.view;

public interface OnWheelChangedListener {
    /** The current item moved from oldValue to newValue (item indexes). */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
