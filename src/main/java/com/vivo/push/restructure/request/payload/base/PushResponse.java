/*
 * Payload that encodes itself to a Bundle and decodes a reply Bundle into a response.
 */
package com.vivo.push.restructure.request.payload.base;

import android.os.Bundle;

public abstract class PushResponse {
    public abstract Bundle toBundle();

    public abstract PushResponse fromReply(Bundle reply);
}
