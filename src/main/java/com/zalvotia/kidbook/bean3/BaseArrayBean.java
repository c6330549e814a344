package com.zalvotia.kidbook.bean3;

import com.zalvotia.kidbook.bean.MassBean;

import java.util.List;

/**
 * A v2 reply whose data is a list: {code, msg, data}; code 1 is success.
 */
public class BaseArrayBean<T> extends MassBean<List<T>> {
}
