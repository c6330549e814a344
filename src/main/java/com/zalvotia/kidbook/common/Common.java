package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean.Configuration;

/**
 * App-wide state shared between screens.
 */
public class Common {
    /** Deep-link parameters of the launch. */
    public static String jumpType;
    public static String libId;
    /** The app config from the server. */
    public static Configuration configuration;
}
