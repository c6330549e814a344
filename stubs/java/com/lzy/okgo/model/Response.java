// Stand-in for OkGo 3 (com.lzy.okgo): result handed to callbacks, written from this app's callers.
package com.lzy.okgo.model;

/**
 * Outcome of a request: the converted body on success; on error the exception, with code() the
 * HTTP status, or -1 when no response arrived. The raw response's body is already consumed.
 */
public final class Response<T> {
    private T body;
    private Throwable exception;
    private int code = -1;
    private String message;
    private okhttp3.Response rawResponse;

    private Response() {
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.setRaw(raw);
        return r;
    }

    /** raw may be null (network failure, bad URL). */
    public static <T> Response<T> error(okhttp3.Response raw, Throwable exception) {
        Response<T> r = new Response<>();
        r.exception = exception;
        r.setRaw(raw);
        return r;
    }

    private void setRaw(okhttp3.Response raw) {
        rawResponse = raw;
        if (raw != null) {
            code = raw.code();
            message = raw.message();
        }
    }

    /** Converted result; null on error. */
    public T body() {
        return body;
    }

    /** HTTP status code, or -1 when there was no response. */
    public int code() {
        return code;
    }

    /** HTTP status message, or null when there was no response. */
    public String message() {
        return message;
    }

    /** Cause of an error; null on success. */
    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** OkHttp's response (status and headers), or null when none arrived. */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
