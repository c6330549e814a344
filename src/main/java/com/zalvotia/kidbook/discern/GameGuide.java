/*
 * Shows a game guide dialog filled from a JsBean; its one button dismisses the dialog and then
 * passes the same JsBean to the IClick, if one is set.
 */
package com.zalvotia.kidbook.discern;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.JsBean;

/**
 * A game's guide dialog: the title, text and button a page hands over (JsBean). The button
 * closes the guide and tells the IClick.
 */
public class GameGuide extends Dialog implements View.OnClickListener {
    private final GuideType guideType;
    private IClick iClick;
    private JsBean jsBean;

    public GameGuide(Context context, GuideType guideType) {
        super(context);
        this.guideType = guideType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_guide);
        findViewById(R.id.game_guide_button).setOnClickListener(this);
    }

    public GuideType getGuideMold() {
        return guideType;
    }

    public void updateData(JsBean jsBean) {
        // The bean is kept even when null, so a later click passes null; the texts then keep their
        // previous values.
        this.jsBean = jsBean;
        if (jsBean == null)
            return;
        ((TextView) findViewById(R.id.game_guide_title)).setText(jsBean.getTitle());
        ((TextView) findViewById(R.id.game_guide_content)).setText(jsBean.getContent());
        // An empty button text keeps the layout's own label.
        if (!TextUtils.isEmpty(jsBean.getBtnText()))
            ((TextView) findViewById(R.id.game_guide_button)).setText(jsBean.getBtnText());
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is already closed when the callback runs.
        dismiss();
        if (iClick != null)
            iClick.onClicked(jsBean);
    }
}
