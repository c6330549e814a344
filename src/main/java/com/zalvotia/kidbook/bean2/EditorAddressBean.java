package com.zalvotia.kidbook.bean2;

/**
 * Body of a delivery-address edit, sent as JSON; no caller sets a field yet.
 */
public class EditorAddressBean {
}
