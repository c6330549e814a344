/*
 * Stand-in for the maker's file-upload SDK (oujia.jd.lib), which no registry serves. It keeps
 * the SDK's call that the app uses and does the upload itself: the file is POSTed as multipart
 * (fields "file" and "key") with OkHttp to <base>/oss/upload, base being the system property
 * "kidbook.server" (default https://oss.app.example). The reply is JSON whose data.url is the
 * file's address.
 */
package oujia.jd.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JD {

    public interface OnFileUploadFinish {
        /**
         * Called on the main thread.
         *
         * @param success whether the file was stored
         * @param code    the HTTP status, or -1 when no reply came
         * @param key     the key the file was stored under
         * @param url     the stored file's address (null on failure)
         */
        void onFileUploadFinish(boolean success, int code, String key, String url);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JD(Context context) {
    }

    /**
     * Uploads the file at localPath under key; the answer comes on the main thread.
     */
    public void uploadOSSFile(String localPath, final String key, final OnFileUploadFinish listener) {
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            answer(listener, false, -1, key, null);
            return;
        }
        String base = System.getProperty("kidbook.server", "https://oss.app.example");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(base + "/oss/upload").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, false, -1, key, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try {
                    String text = response.body() == null ? null : response.body().string();
                    JSONObject reply = text == null ? null : JSON.parseObject(text);
                    JSONObject data = reply == null ? null : reply.getJSONObject("data");
                    url = data == null ? null : data.getString("url");
                } catch (RuntimeException e) {
                    // Not the JSON reply: the upload counts as failed.
                } finally {
                    response.close();
                }
                answer(listener, response.isSuccessful() && url != null && !url.isEmpty(), response.code(), key, url);
            }
        });
    }

    private void answer(final OnFileUploadFinish listener, final boolean success, final int code,
                        final String key, final String url) {
        if (listener == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileUploadFinish(success, code, key, url);
            }
        });
    }
}
