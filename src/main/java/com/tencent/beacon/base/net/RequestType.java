/*
 * Chooses the response decoding in NetworkManager.send: EVENT uses the V2 codec, and STRATEGY uses
 * the older one.
 */
package com.tencent.beacon.base.net;

public enum RequestType {
    STRATEGY,
    EVENT
}
