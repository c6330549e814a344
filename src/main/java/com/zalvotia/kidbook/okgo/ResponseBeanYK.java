package com.zalvotia.kidbook.okgo;

import com.zalvotia.kidbook.bean.MassBean;

/**
 * A v2 reply with its data: {code, msg, data}; code 1 is success.
 */
public class ResponseBeanYK<T> extends MassBean<T> {
}
