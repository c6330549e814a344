package com.zalvotia.kidbook.request;

/**
 * Marks a reply or a reply handler of the v1 requests.
 */
public interface IResponse {
}
