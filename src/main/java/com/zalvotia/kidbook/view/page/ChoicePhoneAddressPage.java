package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * The dial prefix choice (page_choice_phone_address): a tapped row's prefix (its tag) goes back
 * to the page that asked, as its parm.
 */
public class ChoicePhoneAddressPage extends LinearLayout implements Desktop.OnPageShownListener,
        ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;

    public ChoicePhoneAddressPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        mDesktop = desktop;
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        if (funcationId != null) {
            mDesktop.pre(funcationId);
        }
        return false;
    }
}
