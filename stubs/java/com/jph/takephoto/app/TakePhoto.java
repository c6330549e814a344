// Stand-in for TakePhoto (com.jph.takephoto.app): written from this app's callers; takes a photo
// with the camera or picks one from the gallery, crops it, and hands it to a TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera (ACTION_IMAGE_CAPTURE, writing to a new MediaStore image, or below API 24 to a cache
 * file) or the gallery (ACTION_PICK of image/*) is started for a result, which the host forwards
 * to onActivityResult. The photo is then cropped here, without a crop screen: the middle part of
 * the crop options' aspect is cut out and scaled to their output size, and written as JPEG to
 * outPutUri. takeSuccess gets it as the image's original path (the file path of a file: Uri);
 * compression, if enabled, adds a compressed copy. A back-out gives takeCancel, a failure takeFail.
 */
public class TakePhoto {

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    static final int CAPTURE = 1021, GALLERY = 1022;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri, captureUri;
    private CropOptions crop;
    private CompressConfig compress;
    private TakePhotoOptions options;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        crop = options;
        String name = "take_" + System.currentTimeMillis() + ".jpg";
        captureUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                captureUri = null;
            }
        }
        if (captureUri == null) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            captureUri = Uri.fromFile(new File(dir, name));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        crop = options;
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), GALLERY);
    }

    /**
     * The showCompressDialog argument is ignored in this stub, so no progress dialog appears while
     * compressing, unlike TakePhoto, which shows one during compression when it is true; only the
     * config is kept and used later by onActivityResult.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compress = config;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            dropCapture();
            listener.takeFail(TResult.of(null), e.toString());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("takephoto.out");
        captureUri = savedInstanceState.getParcelable("takephoto.capture");
        int[] c = savedInstanceState.getIntArray("takephoto.crop");
        if (c != null) crop = new CropOptions.Builder().setAspectX(c[0]).setAspectY(c[1]).setOutputX(c[2]).setOutputY(c[3]).create();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.out", outPutUri);
        outState.putParcelable("takephoto.capture", captureUri);
        if (crop != null) outState.putIntArray("takephoto.crop",
                new int[]{crop.getAspectX(), crop.getAspectY(), crop.getOutputX(), crop.getOutputY()});
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            dropCapture();
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == CAPTURE ? captureUri : data == null ? null : data.getData();
        TImage image = null;
        try {
            if (source == null) throw new IOException("no photo was returned");
            if (outPutUri == null) throw new IOException("no output Uri");
            Bitmap bitmap = cut(decode(source));
            write(jpeg(bitmap, 90, Integer.MAX_VALUE), outPutUri);
            image = new TImage("file".equals(outPutUri.getScheme()) ? outPutUri.getPath() : outPutUri.toString());
            if (compress != null) compress(bitmap, image);
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(image), e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        } finally {
            if (requestCode == CAPTURE) dropCapture();
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** The photo, sampled down to about 2048 px on its longer side, upright if asked for. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int longest = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (longest / (o.inSampleSize * 2) >= 2048) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, o);
        }
        if (bitmap == null) throw new IOException("not an image: " + uri);
        if (options != null && options.isCorrectImage() && Build.VERSION.SDK_INT >= 24) {
            int degrees;
            try (InputStream in = open(uri)) {
                degrees = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }
        return bitmap;
    }

    /** The middle part of the crop aspect, scaled to the crop output size. */
    private Bitmap cut(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
        int ax = crop == null ? 0 : crop.getAspectX(), ay = crop == null ? 0 : crop.getAspectY();
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) cw = Math.max(1, (int) ((long) h * ax / ay));
            else ch = Math.max(1, (int) ((long) w * ay / ax));
        }
        int ox = crop == null ? 0 : crop.getOutputX(), oy = crop == null ? 0 : crop.getOutputY();
        int ow = ox > 0 ? ox : oy > 0 ? Math.max(1, cw * oy / ch) : cw;
        int oh = oy > 0 ? oy : ox > 0 ? Math.max(1, ch * ox / cw) : ch;
        Bitmap out = cw == w && ch == h ? bitmap : Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return ow == cw && oh == ch ? out : Bitmap.createScaledBitmap(out, ow, oh, true);
    }

    /** Longer side at most maxPixel, JPEG quality lowered in steps of 10 until within maxSize. */
    private void compress(Bitmap bitmap, TImage image) throws IOException {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight()), max = compress.getMaxPixel();
        if (max > 0 && longest > max) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * max / longest),
                    Math.max(1, bitmap.getHeight() * max / longest), true);
        }
        byte[] bytes = jpeg(bitmap, 90, compress.getMaxSize());
        boolean isFile = "file".equals(outPutUri.getScheme());
        File target = isFile && !compress.isEnableReserveRaw() ? new File(outPutUri.getPath())
                : new File(isFile ? new File(outPutUri.getPath()).getParentFile() : activity.getCacheDir(),
                "compress_" + System.currentTimeMillis() + ".jpg");
        write(bytes, Uri.fromFile(target));
        image.setCompressPath(target.getPath());
        image.setCompressed(true);
    }

    private static byte[] jpeg(Bitmap bitmap, int quality, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot read " + uri);
        return in;
    }

    private void write(byte[] bytes, Uri uri) throws IOException {
        OutputStream out;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } else {
            out = activity.getContentResolver().openOutputStream(uri);
            if (out == null) throw new IOException("cannot write " + uri);
        }
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /** Removes the MediaStore row made for the camera (the cropped copy is what is kept). */
    private void dropCapture() {
        if (captureUri != null && "content".equals(captureUri.getScheme())) {
            try {
                activity.getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // the row is left; nothing else depends on it
            }
        }
        captureUri = null;
    }
}
