/*
 * Starts playlist loads for a resolver and flattens multi-valued header maps into single-valued
 * ones.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlaylistLoader {

    public final void load(VodUrlResolver resolver, Callback callback) {
        // run is called directly, so the loader's work starts on the calling thread.
        new PlaylistLoader$1(this, callback, resolver).run();
    }

    public static Map<String, String> normalizeHeaders(Map<String, List<String>> headers) {
        Map<String, String> normalized = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> values = entry.getValue();
                if (entry.getKey() != null && values != null && !values.isEmpty()) {
                    // Only each header's first value is kept; null keys and null or empty value
                    // lists are dropped.
                    normalized.put(entry.getKey(), values.get(0));
                }
            }
        }
        return normalized;
    }

    interface Callback {
        void onSuccess(String body, Map<String, String> headers);

        void onFailure();
    }
}
