/*
 * Immutable triple of type, state and flags, built only through ResponseParser from a JSON
 * request. A missing or non-numeric key arrives as -1, because JsonRequest.getInt falls back to
 * that.
 */
package com.vivo.push.restructure.request.payload;

import com.vivo.push.restructure.request.payload.json.JsonRequest;

public final class ClientConfigRequest {
    private final int type;
    private final int state;
    private final int flags;

    private ClientConfigRequest(int aType, int aState, int aFlags) {
        type = aType;
        state = aState;
        flags = aFlags;
    }

    public final int getType() {
        return type;
    }

    public final int getState() {
        return state;
    }

    public final int getFlags() {
        return flags;
    }

    public static final class ResponseParser {
        /**
         * For example the text {"type":2} yields type 2, with state and flags both -1.
         */
        public static ClientConfigRequest parse(JsonRequest request) {
            return new ClientConfigRequest(request.getInt("type"), request.getInt("state"), request.getInt("flags"));
        }
    }
}
