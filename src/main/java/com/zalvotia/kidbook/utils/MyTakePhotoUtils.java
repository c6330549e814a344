/*
 * Builds the settings the app applies to a TakePhoto instance. Each config method changes the
 * instance it is passed and returns it, so calls can be chained.
 */
package com.zalvotia.kidbook.utils;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * The app's photo settings: a square crop, a compressed copy, and upright photos.
 */
public class MyTakePhotoUtils {
    private static final int SIDE = 800;

    public static CropOptions getCropOptions() {
        // A 1:1 aspect with an 800x800 output, cropped by the library's own cropper.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(SIDE).setOutputY(SIDE)
                .setWithOwnCrop(true).create();
    }

    public static TakePhoto configCompress(TakePhoto takePhoto) {
        // Passes a size limit of 200 * 1024 and a pixel limit of SIDE to the library's compressor.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(SIDE)
                .enableReserveRaw(true).create(), false);
        return takePhoto;
    }

    public static TakePhoto configTakePhotoOption(TakePhoto takePhoto) {
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(true).create());
        return takePhoto;
    }
}
