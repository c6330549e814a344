package com.zalvotia.kidbook.ayyfxactivity;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * The settings screen; the home page hands it the Desktop it is shown on. Nothing describes its
 * content.
 */
public class SettingActivity extends BaseActivity {
    private static Desktop desktop;

    public static void setDesktop(Desktop d) {
        desktop = d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
