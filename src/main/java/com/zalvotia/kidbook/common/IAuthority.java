package com.zalvotia.kidbook.common;

/**
 * Marks a class that uses the statistics provider's authority.
 */
public interface IAuthority {
}
