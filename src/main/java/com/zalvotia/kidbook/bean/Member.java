package com.zalvotia.kidbook.bean;

/**
 * The EventBus event (sticky) that the member's state changed; the tabs reload what depends on it.
 */
public class Member {
}
