package com.zalvotia.kidbook.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideFactory {
    public static void setImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads url with a placeholder while loading and an error image when it fails. */
    public static void setPlaceAndErr(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public static void setImageView(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Circle-cropped, with a placeholder while loading and a picture on error. */
    public static void setPlaceAndErrCircleCrop(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).transform(new CircleCrop()))
                .into(imageView);
    }

    /** Rounded corners of radius pixels, with a placeholder and an error picture. */
    public static void setRounded(Context context, String url, int placeholder, int error, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).transform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /** Fills the view (centre crop) with corners of radius pixels, with a placeholder and an error picture. */
    public static void setRoundedCorners(Context context, String url, int placeholder, int error, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }
}
