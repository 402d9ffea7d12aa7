// Stand-in for the LiteAV SDK's escape-domain service; this machine has no such service, so it names no domains.
package com.tencent.liteav.sdk.common;

import java.util.Collections;
import java.util.List;

public class EscapeDomainsFetcher {

    public static List<String> getEscapeDomains(int type, int appId) {
        return Collections.emptyList();
    }
}
