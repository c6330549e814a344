package com.zalvotia.kidbook.common;

/**
 * Marks a screen of the device (skyeye) part.
 */
public interface IWhat {
}
