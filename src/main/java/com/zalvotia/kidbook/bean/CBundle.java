package com.zalvotia.kidbook.bean;

/**
 * What a caller hands to the read tab when it selects it: the guide type to show.
 */
public class CBundle {
    public Integer type;

    public CBundle() {
    }
}
