// Stand-in for OkGo 3 (com.lzy.okgo): callback whose result is a decoded image, written from this app's callers.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Result is the body decoded with BitmapFactory; undecodable data goes to onError. */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        byte[] bytes = body.bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        return bitmap;
    }
}
