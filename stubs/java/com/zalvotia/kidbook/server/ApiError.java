// Stand-in for the app's server, used by the start and the tests: an error reply.
package com.zalvotia.kidbook.server;

/** Thrown by a handler to answer {code, msg, state, success:false, message}. */
final class ApiError extends RuntimeException {
    final int code;
    final int state;

    ApiError(int code, String msg) {
        this(code, code, msg);
    }

    ApiError(int code, int state, String msg) {
        super(msg);
        this.code = code;
        this.state = state;
    }

    static ApiError tokenExpired() {
        return new ApiError(10010, "token expired");
    }
}
