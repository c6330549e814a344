// Stand-in for the app's server, used by the start and the tests: one endpoint.
package com.zalvotia.kidbook.server;

/** Answers one route; the returned value becomes "data" of an ok reply (throw ApiError for an error reply). */
@FunctionalInterface
interface Handler {
    Object handle(Request req) throws Exception;
}
