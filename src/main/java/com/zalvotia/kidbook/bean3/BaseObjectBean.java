package com.zalvotia.kidbook.bean3;

import com.zalvotia.kidbook.bean.MassBean;

/**
 * A v2 reply whose data is one object: {code, msg, data}; code 1 is success.
 */
public class BaseObjectBean<T> extends MassBean<T> {
}
