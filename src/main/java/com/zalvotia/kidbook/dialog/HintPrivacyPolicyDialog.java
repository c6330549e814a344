package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalvotia.kidbook.R;

/**
 * The privacy policy consent dialog; the caller wires its text and buttons.
 */
public class HintPrivacyPolicyDialog extends Dialog {
    public HintPrivacyPolicyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_hint_privacy_policy);
        setCancelable(false);
    }
}
