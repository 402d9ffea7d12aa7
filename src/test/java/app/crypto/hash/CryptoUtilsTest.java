/*
 * Checks CryptoUtils' key derivation and string digest under Robolectric. Before the test provider
 * is installed, deriveKey must return an empty array. Once HiddenNamePbkdf2 is registered,
 * deriveKey must give the PBKDF2-HMAC-SHA256 output for 10000 iterations and 256 bits, whichever
 * boolean it is passed.
 */
package app.crypto.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.Provider;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest
{
    // Serves PBKDF2WithHmacSHA256 under the hidden (empty) algorithm name the code asks for.
    public static final class HiddenNamePbkdf2 extends SecretKeyFactorySpi
    {
        /**
         * Delegates to the platform PBKDF2WithHmacSHA256 factory with the caller's spec, so it
         * yields the same bytes the test computes directly.
         */
        @Override
        protected SecretKey engineGenerateSecret(KeySpec spec) throws InvalidKeySpecException
        {
            try
            {
                return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec);
            }
            catch(java.security.NoSuchAlgorithmException e)
            {
                // engineGenerateSecret may only throw InvalidKeySpecException, so a missing
                // delegate algorithm is wrapped in one.
                throw new InvalidKeySpecException(e);
            }
        }

        /**
         * Only key generation is needed: key-spec export is refused, and translation hands the key
         * back unchanged.
         */
        @Override protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) { throw new UnsupportedOperationException(); }
        @Override protected SecretKey engineTranslateKey(SecretKey key) { return key; }
    }

    @Test
    public void deriveKeyRunsPbkdf2WithTenThousandIterations() throws Exception
    {
        char[] password = "password".toCharArray();
        byte[] salt = "salt".getBytes();
        assertEquals(0, CryptoUtils.deriveKey(password, salt, 256, true).length);

        // A legacy provider entry maps type.algorithm to a class name, and the JCA creates
        // HiddenNamePbkdf2 reflectively through its public no-argument constructor.
        Provider provider = new Provider("HiddenNames", "1", "") { };
        provider.put("SecretKeyFactory.", HiddenNamePbkdf2.class.getName());
        Security.addProvider(provider);
        try
        {
            byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password, salt, 10000, 256)).getEncoded();
            assertArrayEquals(expected, CryptoUtils.deriveKey(password, salt, 256, true));
            assertArrayEquals(expected, CryptoUtils.deriveKey(password, salt, 256, false));
        }
        finally
        {
            // Security's provider list is global to the JVM, so the provider is removed even when
            // an assertion fails, which keeps it out of later tests.
            Security.removeProvider("HiddenNames");
        }
    }

    @Test
    public void digestStringWithItsHiddenAlgorithmNameGivesNoDigest()
    {
        // digestString yields an empty string for both an empty and a non-empty input, so here its
        // result does not depend on the input.
        assertEquals("", CryptoUtils.digestString(""));
        assertEquals("", CryptoUtils.digestString("abc"));
    }
}
