// Stand-in for the vivo system push service's switch provider contract (its URIs).
package com.vivo.push;

import android.net.Uri;

public final class PushProviderContract {
    public static final String AUTHORITY = "com.vivo.push.sdk.service.SystemPushConfig";
    public static final Uri valueUri = Uri.parse("content://" + AUTHORITY + "/config");
    public static final Uri allUri = Uri.parse("content://" + AUTHORITY + "/all");

    private PushProviderContract() {
    }
}
