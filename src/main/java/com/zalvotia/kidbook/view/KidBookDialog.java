package com.zalvotia.kidbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The app's plain dialog: no title, a transparent window around the content layout.
 */
public class KidBookDialog extends Dialog {

    public KidBookDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
