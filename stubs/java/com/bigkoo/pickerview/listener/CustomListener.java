// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): written from this app's
// callers; gets the picker's own layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
