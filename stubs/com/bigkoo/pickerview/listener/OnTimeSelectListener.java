// Stand-in for PickerView's OnTimeSelectListener (PickerView is not served): called members only.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the picked time when {@code TimePickerView.returnData()} is called. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
