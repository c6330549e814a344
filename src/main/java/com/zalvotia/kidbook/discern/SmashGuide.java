package com.zalvotia.kidbook.discern;

/**
 * A guide of the read tab; the home page only keeps a field of this type.
 */
public class SmashGuide {
}
