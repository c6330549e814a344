package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The code scanner that the beginner's guide opens; the first commit only opens it.
 */
public class ScanbarcodeActivity extends BaseActivity {
}
