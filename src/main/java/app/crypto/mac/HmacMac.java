/*
 * Computes a message tag with a javax.crypto.Mac from the given Provider under a fixed algorithm
 * name, then truncates it. The policy is checked once, at construction. Each computeTag call gets
 * and initialises its own Mac, so no Mac state is kept between calls.
 */
package app.crypto.mac;

import apkmanager.stringen.v1.StringDecoder;

import mac.TagGenerator;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import fips.AlgorithmPolicy;

public final class HmacMac implements TagGenerator {
    public static final AlgorithmPolicy fipsPolicy = AlgorithmPolicy.ALGORITHM_NOT_FIPS;

    public final SecretKeySpec keySpec;
    public final Provider provider;

    public HmacMac(final byte[] key,
                   final Provider provider) throws GeneralSecurityException {
        if (!fipsPolicy.isCompatible()) {
            throw new GeneralSecurityException(StringDecoder._se_v1("").intern());
        }
        this.keySpec = new SecretKeySpec(key, StringDecoder._se_v1("").intern());
        this.provider = provider;
    }

    @Override
    public final byte[] computeTag(final int tagLength, final byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException {

        // Lengths above 16 are rejected whatever the Mac's output size; any shorter tagLength
        // keeps a prefix of the Mac output.
        if (tagLength > 16) {
            throw new InvalidAlgorithmParameterException(
                    StringDecoder._se_v1("").intern());
        }

        final Mac mac = Mac.getInstance(StringDecoder._se_v1("").intern(),
                                        this.provider);
        mac.init(this.keySpec);
        final byte[] tag = mac.doFinal(data);

        // When tagLength equals the Mac output length, the array from doFinal is returned without
        // a copy.
        if (tagLength == tag.length) {
            return tag;
        }
        return Arrays.copyOf(tag, tagLength);
    }
}
