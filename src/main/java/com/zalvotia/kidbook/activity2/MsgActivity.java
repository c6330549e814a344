package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.msgcenter.MsgCenterActivity;

/**
 * The messages screen that the mine tab opens (extra MsgType): the message centre.
 */
public class MsgActivity extends MsgCenterActivity {
}
