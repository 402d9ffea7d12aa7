/*
 * Immutable holder for a single profile identifier string.
 */
package com.vivo.push.profile;

public final class ProfileId {
    private final String id;

    public ProfileId(String anId) {
        id = anId;
    }

    public final String getId() {
        return id;
    }
}
