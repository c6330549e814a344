package com.zalvotia.kidbook.common;

/**
 * Marks a class that logs under its own tag.
 */
public interface ITAG {
}
