package com.zalvotia.kidbook.common;

/**
 * What a WeChat pay order buys.
 */
public enum GoodsType {
    /** A membership. */
    MEMBER
}
