package com.zalvotia.kidbook.bean;

/**
 * Another teaching named by a teaching's detail.
 */
public class OtherTeachingList extends TeachingCategoryBean {
}
