// Stand-in for TakePhoto (com.jph.takephoto.compress): written from this app's callers; how the
// result photo is compressed.
package com.jph.takephoto.compress;

/**
 * The photo is scaled so its longer side is at most maxPixel and saved as JPEG at the highest
 * quality that keeps it within maxSize bytes. With enableReserveRaw(true) the compressed copy is a
 * new file next to the original; otherwise it replaces the original.
 */
public class CompressConfig {
    private int maxSize = 100 * 1024, maxPixel = 1200;
    private boolean reserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
