package com.zalvotia.kidbook.bean;

/**
 * One key/value entry of the server's app config.
 */
public class ConfigPair {
    private String configKey;
    private String configValue;

    public boolean isCorrespondPair(String key) {
        return key != null && key.equals(configKey);
    }

    public String getConfigValue() {
        return configValue;
    }
}
