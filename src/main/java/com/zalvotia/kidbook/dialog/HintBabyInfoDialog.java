package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PopupInfo;

/**
 * Asks the member to fill in the baby's details: the popup's title and text with a confirm and a
 * close button, whose taps the caller sets.
 */
public class HintBabyInfoDialog extends Dialog {

    public HintBabyInfoDialog(Context context, PopupInfo popupInfo) {
        super(context);
        setContentView(R.layout.dialog_hint_baby_info);
        if (popupInfo != null) {
            ((TextView) findViewById(R.id.dialog_tv_title)).setText(popupInfo.getTitle());
            ((TextView) findViewById(R.id.dialog_tv_content)).setText(popupInfo.getContent());
        }
    }
}
