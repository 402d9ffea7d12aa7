/*
 * Contract for signing strings and verifying byte signatures against a public key.
 */
package com.vivo.push.crypto;

import java.security.PublicKey;

public interface Signer {
    String sign(String input);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey publicKey, byte[] signature);
}
