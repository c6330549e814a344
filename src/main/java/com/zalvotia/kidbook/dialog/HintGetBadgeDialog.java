package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;

/**
 * A badge just gained: its image and two lines of text; the caller wires the confirm button.
 */
public class HintGetBadgeDialog extends Dialog {
    public HintGetBadgeDialog(Context context, String url, String line1, String line2) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_getbadge);
        Glide.with(context).load(url).into((ImageView) findViewById(R.id.dialog_getbadge_iv));
        ((TextView) findViewById(R.id.dialog_getbadge_tv1)).setText(line1);
        ((TextView) findViewById(R.id.dialog_getbadge_tv2)).setText(line2);
    }
}
