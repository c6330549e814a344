package com.zalvotia.kidbook.view;

/**
 * The state that ExpandableStatusFix keeps; no caller names a value.
 */
public enum StatusType {
}
