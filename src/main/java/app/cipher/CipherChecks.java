/*
 * Reports true only for a non-null cipher that has a provider attached.
 */
package app.cipher;

import javax.crypto.Cipher;

public final class CipherChecks
{
    private CipherChecks()
    {
    }

    public static boolean isValid(Cipher cipher)
    {
        return cipher != null && cipher.getProvider() != null;
    }
}
