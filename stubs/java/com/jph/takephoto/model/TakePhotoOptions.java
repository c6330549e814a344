// Stand-in for TakePhoto (com.jph.takephoto.model): written from this app's callers; how photos are
// taken and picked.
package com.jph.takephoto.model;

/** correctImage turns the photo upright by its EXIF orientation; withOwnGallery is kept (the system picker is used). */
public class TakePhotoOptions {
    private boolean withOwnGallery, correctImage;

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
