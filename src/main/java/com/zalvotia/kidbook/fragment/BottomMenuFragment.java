/*
 * Shows a title-less dialog pinned to the bottom of the window with three choices. Any tap
 * dismisses it. The camera and gallery taps then pass their view id to the listener, while cancel
 * only closes the menu.
 */
package com.zalvotia.kidbook.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalvotia.kidbook.R;

/**
 * A menu at the bottom of the screen: camera, gallery or cancel. The choice closes it and goes
 * to the listener as the tapped view's id.
 */
public class BottomMenuFragment extends DialogFragment implements View.OnClickListener {

    public interface DialogOnclickListener {
        /**
         * Receives R.id.tv_camera or R.id.tv_photo, never the cancel id.
         */
        void OnDialogViewClickListener(int viewId);
    }

    private DialogOnclickListener listener;

    public void setMyDialogOnclickListener(DialogOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, and the
        // window setup is then skipped.
        if (getDialog() != null) {
            // The no-title feature must be requested before the dialog's content is set, which is
            // why this happens before the view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null)
                window.setGravity(Gravity.BOTTOM);
        }
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the menu even when no listener is set.
        dismiss();
        if (listener != null && v.getId() != R.id.tv_cancel)
            listener.OnDialogViewClickListener(v.getId());
    }
}
