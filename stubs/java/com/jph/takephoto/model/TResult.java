// Stand-in for TakePhoto (com.jph.takephoto.model): written from this app's callers; what a take or
// pick gave.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        if (image != null) result.images.add(image);
        return result;
    }

    /** The first photo, or null when there is none (a failure before any photo was had). */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
