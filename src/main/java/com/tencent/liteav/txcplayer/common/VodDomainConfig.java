/*
 * Process-wide list of domain strings.
 */
package com.tencent.liteav.txcplayer.common;

import java.util.ArrayList;
import java.util.List;

public final class VodDomainConfig {
    private static volatile List<String> domains = new ArrayList<>();

    public static void setDomains(List<String> list) {
        // Stores a copy, so later edits to the caller's list don't show here; null becomes an
        // empty list, so getDomains never returns null.
        domains = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public static List<String> getDomains() {
        return domains;
    }
}
