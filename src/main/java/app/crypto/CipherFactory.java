/*
 * Builds ciphers by transformation name. It tries the preferred provider first and falls back to
 * the installed providers when that provider cannot supply the cipher. DEFAULT is a shared
 * factory, and each factory owns one Engine.
 */
package app.crypto;

import app.security.Providers;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.Cipher;

public final class CipherFactory
{
    public static final CipherFactory                DEFAULT = new CipherFactory();

    public final Engine                              engine = new Engine();

    public static final class Engine
    {
        public final Object create(String algorithm) throws GeneralSecurityException
        {
            // When preferredProvider returns null, lookup goes straight to the installed
            // providers. A GeneralSecurityException from that final lookup reaches the caller.
            Provider preferred = Providers.preferredProvider();
            if(preferred != null)
            {
                try
                {
                    return Cipher.getInstance(algorithm, preferred);
                }
                catch(GeneralSecurityException e)
                {
                    // Fall back to the installed providers.
                }
            }
            return Cipher.getInstance(algorithm);
        }
    }
}
