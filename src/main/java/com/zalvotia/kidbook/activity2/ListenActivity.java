package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The listening screen of the reading space's category row. Nothing describes its content.
 */
public class ListenActivity extends BaseActivity {
}
