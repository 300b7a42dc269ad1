// Stand-in for PickerView's CustomListener (PickerView is not served): called members only.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's custom layout (set with setLayoutRes) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
