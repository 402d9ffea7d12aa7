/*
 * Holds one object in a public final field, with no behaviour.
 */
package com.google.common.base;

public final class SecretBytes {
    public final Object bytes;

    public SecretBytes(Object bytes) {
        this.bytes = bytes;
    }
}
