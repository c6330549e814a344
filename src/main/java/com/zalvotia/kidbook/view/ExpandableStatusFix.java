/*
 * A contract for objects whose StatusType can be read and replaced.
 */
package com.zalvotia.kidbook.view;

public interface ExpandableStatusFix {
    StatusType getStatus();

    void setStatus(StatusType type);
}
