package com.zalvotia.kidbook.bean;

/**
 * The data of OkGoRequest's token reply; no caller reads a field of it.
 */
public class WxGetUserTokenResponseBean {
}
