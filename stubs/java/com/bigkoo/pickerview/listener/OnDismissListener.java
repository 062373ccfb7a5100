// Stand-in for com.bigkoo.pickerview.listener.OnDismissListener (Android-PickerView 3.x, not served).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
