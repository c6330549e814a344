// Stand-in for OkGo 3 (com.lzy.okgo): entry point for building requests, written from this app's callers.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Static factory for requests. All requests share one OkHttpClient and run on its dispatcher
 * threads; callbacks come back on the Android main thread.
 *
 * When the system property "kidbook.server" is set (for example http://127.0.0.1:8390), every
 * request URL is sent to that base instead, keeping the original path and query.
 */
public final class OkGo {
    /** System property naming the base URL that replaces every request's scheme and host. */
    public static final String SERVER_PROPERTY = "kidbook.server";

    private static volatile OkHttpClient client;

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    /** The one client every request uses (created on first use). */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (OkGo.class) {
                c = client;
                if (c == null) {
                    c = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }

    /**
     * Applies the "kidbook.server" setting to a URL: with the property unset (or empty) the URL is
     * returned unchanged; otherwise the scheme and host are replaced by the base, the path (with
     * runs of '/' collapsed to one) and the query are kept, and a fragment is dropped.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (url == null || base == null || base.trim().isEmpty()) {
            return url;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // Skip "scheme://authority" when present; what follows is path, query and fragment.
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            int start = scheme + 3;
            int end = rest.length();
            for (int i = start; i < rest.length(); i++) {
                char ch = rest.charAt(i);
                if (ch == '/' || ch == '?' || ch == '#') {
                    end = i;
                    break;
                }
            }
            rest = rest.substring(end);
        }
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        String path = rest;
        String query = "";
        int q = rest.indexOf('?');
        if (q >= 0) {
            path = rest.substring(0, q);
            query = rest.substring(q);
        }
        path = path.replaceAll("/{2,}", "/");
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return base + path + query;
    }
}
