package com.tencent.beacon.base.net;

/**
 * Carries a failure reason string that toString returns unchanged.
 */
public class NetFailure {
    public final String reason;

    public NetFailure(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
