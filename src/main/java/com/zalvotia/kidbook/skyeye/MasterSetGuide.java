/*
 * A BaseGuide dialog that shows the master_change_guide layout, and whose confirm button opens the
 * contacts screen through ARouter. The three constructors only pass their arguments to BaseGuide,
 * which supplies the content through getContentLayoutID and sends clicks to onViewClick.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalvotia.kidbook.R;

public class MasterSetGuide extends BaseGuide {

    public MasterSetGuide(@NonNull Context context) {
        super(context);
    }

    public MasterSetGuide(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MasterSetGuide(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.master_change_guide;
    }

    @Override
    protected void onViewClick(View v) {
        // Only the confirm button is handled, and this override does not dismiss the dialog itself
        // after navigating.
        switch (v.getId()){
            case R.id.confirm:
                ARouter.getInstance().build("/activity2/ContactActivity").navigation();
                break;
        }
    }
}
