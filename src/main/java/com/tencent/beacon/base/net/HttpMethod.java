/*
 * Request methods for HttpRequestEntity, whose builder defaults to POST.
 */
package com.tencent.beacon.base.net;

public enum HttpMethod {
    GET,
    POST
}
