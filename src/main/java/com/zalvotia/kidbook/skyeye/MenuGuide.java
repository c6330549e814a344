/*
 * A BaseGuide dialog used as a popup menu, anchored at the top right of the window, with three
 * entries: contacts, call history and device management. Its own inflateContent inflates the
 * layout, sets the position, finds the three entries, and then registers this dialog as their
 * click listener. Every click routed to onViewClick navigates through ARouter and then closes the
 * menu.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalvotia.kidbook.R;

public final class MenuGuide extends BaseGuide {

    /**
     * Null until initiews runs, and still null if the layout lacks the id; initListener skips any
     * that are null.
     */
    protected View      family_contacts;
    protected View      call_history;
    protected View      device_manage;

    public MenuGuide(@NonNull Context context) {
        super(context);
    }

    public MenuGuide(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MenuGuide(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.live_menu_layout;
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.family_contacts:
                ARouter.getInstance().build("/activity2/ContactActivity").navigation();
                break;
            case R.id.call_history:
                ARouter.getInstance().build("/skyeye/CallDictActivity").navigation();
                break;
            case R.id.device_manage:
                // Opens the main activity with three extras: isCallBack true, the device
                // management layout id, and type "4".
                ARouter.getInstance().build("/activity/main_activity")
                        .withBoolean("isCallBack",true)
                        .withInt("layout",R.layout.page_device_manage)
                        .withString("type","4")
                        .navigation();
                break;
        }
        // Runs for every click that reaches here, including ids that match no case.
        dismiss();
    }

    @Override
    protected void inflateContent() {
        int layoutID = getContentLayoutID();
        // Inflated without a parent, so the root view gets no layout params from a container.
        contentView = LayoutInflater.from(getContext()).inflate(layoutID,null);
        setContentView(contentView);
        // A touch outside the popup cancels it.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.RIGHT;
        getWindow().setAttributes(attributes);
        // The views must be found before initListener runs, because it reads these fields to
        // attach clicks.
        initiews();
        initListener();
    }

    @Override
    protected void initiews() {
        if(contentView!=null){
            family_contacts = contentView.findViewById(R.id.family_contacts);
            call_history    = contentView.findViewById(R.id.call_history);
            device_manage   = contentView.findViewById(R.id.device_manage);
        }
    }

    @Override
    protected void initListener() {
        if(family_contacts!=null){
            family_contacts.setOnClickListener(this);
        }
        if(call_history!=null){
            call_history.setOnClickListener(this);
        }
        if(device_manage!=null){
            device_manage.setOnClickListener(this);
        }
    }
}
