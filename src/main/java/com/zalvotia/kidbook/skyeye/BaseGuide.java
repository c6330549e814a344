/*
 * Base for dialogs that show one layout without a title bar and send taps to a single hook.
 * onCreate asks for no title, then inflates getContentLayoutID() and runs initiews() before
 * initListener(), so views are ready before listeners are attached. Wired views call onClick,
 * which forwards to onViewClick; subclasses override initiews, initListener and onViewClick.
 */
package com.zalvotia.kidbook.skyeye;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.zalvotia.kidbook.R;

/**
 * A dialog of the device screens showing getContentLayoutID(); taps on its views reach
 * onViewClick. By default the view with id confirm is wired.
 */
public abstract class BaseGuide extends Dialog implements View.OnClickListener {
    protected View contentView;

    public BaseGuide(@NonNull Context context) {
        super(context);
    }

    public BaseGuide(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseGuide(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this must run before
        // inflateContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflateContent();
    }

    protected abstract int getContentLayoutID();

    protected void inflateContent() {
        // With a null root, the layout root's own layout parameters are dropped when it is
        // inflated.
        contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutID(), null);
        setContentView(contentView);
        initiews();
        initListener();
    }

    protected void initiews() {
    }

    protected void initListener() {
        // A layout without a confirm view gets no listener; a subclass that wires more views with
        // this will get them in onViewClick.
        View confirm = contentView == null ? null : contentView.findViewById(R.id.confirm);
        if (confirm != null)
            confirm.setOnClickListener(this);
    }

    protected void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
