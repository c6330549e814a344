package com.zalvotia.kidbook.discern;

/**
 * The egg-smashing guide of the home page. The home page only keeps a field of this type and
 * never shows it, so it has no members.
 */
public class SmashGuide {
}
