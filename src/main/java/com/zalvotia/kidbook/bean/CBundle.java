package com.zalvotia.kidbook.bean;

/**
 * EventBus message: go to the read tab; type is the guide to show there (null for none).
 */
public class CBundle {
    public Integer type;
}
