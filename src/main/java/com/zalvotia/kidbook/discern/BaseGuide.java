package com.zalvotia.kidbook.discern;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * A guide of the read tab: a text, optional items to pick, and one or two buttons. It remembers
 * its type and whether its action (the main button) was taken when it closed.
 */
public class BaseGuide extends Dialog {
    private final GuideType guideMold;
    private boolean execute;

    public BaseGuide(Context context, GuideType guideMold, String text) {
        super(context);
        this.guideMold = guideMold;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_guide);
        ((TextView) findViewById(R.id.read_guide_text)).setText(text);
        setButton(context.getString(R.string.discern_known), null);
    }

    public GuideType getGuideMold() {
        return guideMold;
    }

    public boolean isExecute() {
        return execute;
    }

    /** The main button: it closes the guide as executed, then runs action. */
    public BaseGuide setButton(String word, final Runnable action) {
        TextView yes = findViewById(R.id.read_guide_yes);
        yes.setText(word);
        yes.setOnClickListener(v -> {
            execute = true;
            dismiss();
            if (action != null) action.run();
        });
        return this;
    }

    /** The second button: it closes the guide without its action. */
    public BaseGuide setCancel(String word) {
        TextView no = findViewById(R.id.read_guide_no);
        no.setText(word);
        no.setVisibility(View.VISIBLE);
        no.setOnClickListener(v -> dismiss());
        return this;
    }

    /** An item to pick: it closes the guide, then runs action. */
    public TextView addItem(String word, final Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(word);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(getContext().getResources().getColor(R.color.discern_text));
        int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        ((LinearLayout) findViewById(R.id.read_guide_items)).addView(item,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
