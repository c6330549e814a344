package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * How a web screen is laid out, handed over in the "BRIDGE" extra.
 * Callers pass five flags; the web screens read the first three. The fourth and fifth flags are
 * taken as callers pass them, but no web screen reads them.
 */
public class Bridge implements Serializable {
    /** The page lies under the title bar (layer layout) instead of below it (linear layout). */
    public boolean isLayer;
    /** The title bar is dark, with light icons and text. */
    public boolean isDark;
    /** The title bar shows its share icon. */
    public boolean isShare;
    /** The title bar's background image (0: none). */
    public int backgroundResource;

    public Bridge(boolean isLayer, boolean isDark, boolean isShare, boolean flag4, boolean flag5) {
        this.isLayer = isLayer;
        this.isDark = isDark;
        this.isShare = isShare;
    }
}
