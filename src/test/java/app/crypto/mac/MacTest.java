/*
 * Checks HmacMac and AesCmac. HmacMac is given a private Provider whose Mac entry is served by
 * HiddenNameHmac, a thin wrapper over the platform HmacSHA256. Its tags must equal the leading
 * bytes of a known HMAC-SHA256 output, and a tag length of 17 is refused.
 */
package app.crypto.mac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.Provider;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class MacTest
{
    // Serves HmacSHA256 under the hidden (empty) algorithm name the code asks for.
    public static final class HiddenNameHmac extends MacSpi
    {
        /**
         * There is one delegate Mac for each SPI instance, and every engine call forwards to it,
         * so partial updates and reset state live there.
         */
        private final Mac mac;

        public HiddenNameHmac() throws Exception
        {
            mac = Mac.getInstance("HmacSHA256");
        }

        @Override protected int engineGetMacLength() { return mac.getMacLength(); }
        @Override protected void engineInit(Key key, AlgorithmParameterSpec params) throws java.security.InvalidKeyException
        {
            // Rewraps the raw key bytes as an HmacSHA256 key, so the delegate accepts them
            // whatever algorithm the incoming key names; the parameter spec is ignored.
            mac.init(new SecretKeySpec(key.getEncoded(), "HmacSHA256"));
        }
        @Override protected void engineUpdate(byte input) { mac.update(input); }
        @Override protected void engineUpdate(byte[] input, int offset, int len) { mac.update(input, offset, len); }
        @Override protected byte[] engineDoFinal() { return mac.doFinal(); }
        @Override protected void engineReset() { mac.reset(); }
    }

    @Test
    public void hmacGivesTheRfc4231VectorTruncatedToTheTagLength() throws Exception
    {
        Provider provider = new Provider("HiddenNames", "1", "") { };
        provider.put("Mac.", HiddenNameHmac.class.getName());
        // The provider goes straight into HmacMac and is never passed to Security.addProvider, so
        // no global cleanup is needed.
        HmacMac hmac = new HmacMac("Jefe".getBytes(StandardCharsets.US_ASCII), provider);
        byte[] expected = HexFormat.of().parseHex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843");
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        // Both lengths take a prefix of the same 32-byte output: 16 keeps its first 16 bytes and
        // 10 its first 10.
        assertArrayEquals(Arrays.copyOf(expected, 16), hmac.computeTag(16, data));
        assertArrayEquals(Arrays.copyOf(expected, 10), hmac.computeTag(10, data));
        assertThrows(InvalidAlgorithmParameterException.class, () -> hmac.computeTag(17, data));
    }

    @Test
    public void aesCmacNeedsItsHiddenCipherName()
    {
        // A 24-byte key fails with InvalidAlgorithmParameterException, while a 16-byte key passes
        // that check and fails later with IllegalStateException.
        assertThrows(InvalidAlgorithmParameterException.class, () -> new AesCmac(new byte[24]));
        // The cipher transformation is a hidden string (""), which no provider can serve.
        assertThrows(IllegalStateException.class, () -> new AesCmac(new byte[16]));
    }
}
