package com.zalvotia.kidbook.bean;

/**
 * A change of the read tab's display: shown or hidden, whether the guides may run, and the
 * guide type a caller handed on.
 */
public class TabCut {
    public boolean display;
    public boolean guideUse;
    public boolean permission;
    public Integer type;

    public TabCut(boolean display, boolean guideUse, boolean permission) {
        this.display = display;
        this.guideUse = guideUse;
        this.permission = permission;
    }
}
