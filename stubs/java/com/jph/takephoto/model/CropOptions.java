// Stand-in for TakePhoto (com.jph.takephoto.model): written from this app's callers; how a taken or
// picked photo is cropped.
package com.jph.takephoto.model;

/**
 * aspectX:aspectY is the shape cut from the middle of the photo (0 keeps the photo's shape);
 * outputX x outputY is the size in pixels it is scaled to (0 keeps the cut's size).
 */
public class CropOptions {
    private int aspectX, aspectY, outputX, outputY;
    private boolean withOwnCrop;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        /** Kept; the crop is always done in the app. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
