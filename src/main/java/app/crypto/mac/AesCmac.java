/*
 * Computes a CMAC-style tag with a 16-byte block cipher. The constructor checks the key length and
 * policy, then derives two subkeys by encrypting a zero block. computeTag chains the message
 * through the cipher in CBC fashion, folds a subkey into the last block, and truncates the final
 * block to the requested length. Each method takes the Cipher from the static pool and initialises
 * it with this key before use.
 */
package app.crypto.mac;

import apkmanager.stringen.v1.StringDecoder;

import mac.TagGenerator;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import fips.AlgorithmPolicy;

import app.random.ThreadLocalFactory;

import keys.KeyLengthCheck;

import bytes.ByteUtil;

public final class AesCmac implements TagGenerator {
    /**
     * Checked in the constructor and again on every tag call; an incompatible policy raises
     * GeneralSecurityException.
     */
    public static final AlgorithmPolicy fipsPolicy = AlgorithmPolicy.ALGORITHM_NOT_FIPS;

    private static final int BLOCK_SIZE = 16;

    public static final ThreadLocalFactory cipherPool = new ThreadLocalFactory(7);

    public final SecretKeySpec keySpec;
    /**
     * subkey1 masks a last block that is full, and subkey2 masks a padded partial last block; both
     * are fixed at construction.
     */
    public final byte[] subkey1;
    public final byte[] subkey2;

    public AesCmac(final byte[] key) throws GeneralSecurityException {
        KeyLengthCheck.validate(key.length);
        this.keySpec = new SecretKeySpec(key, StringDecoder._se_v1("").intern());
        if (!fipsPolicy.isCompatible()) {
            throw new GeneralSecurityException(StringDecoder._se_v1("").intern());
        }
        // The pooled Cipher is initialised before use, since doFinal on an uninitialised Cipher
        // throws IllegalStateException.
        final Cipher cipher = (Cipher) cipherPool.get();
        cipher.init(Cipher.ENCRYPT_MODE, this.keySpec);
        // Subkeys are derived from the encryption of an all-zero block.
        subkey1 = ByteUtil.multiplyByX(cipher.doFinal(new byte[BLOCK_SIZE]));
        subkey2 = ByteUtil.multiplyByX(subkey1);
    }

    @Override
    public final byte[] computeTag(final int tagLength, final byte[] data) throws GeneralSecurityException {
        if (tagLength > BLOCK_SIZE) {
            throw new InvalidAlgorithmParameterException(StringDecoder._se_v1("").intern());
        }
        if (!fipsPolicy.isCompatible()) {
            throw new GeneralSecurityException(StringDecoder._se_v1("").intern());
        }
        final Cipher cipher = (Cipher) cipherPool.get();
        cipher.init(Cipher.ENCRYPT_MODE, this.keySpec);
        // Empty input still counts as one (padded) block.
        final int blocks = data.length == 0 ? 1 : (data.length - 1) / BLOCK_SIZE + 1;
        final byte[] lastBlock;
        // Only a non-empty length that is a multiple of 16 takes this path, masking the last 16
        // bytes with subkey1; a length of 0 gives 1*16 != 0 and so is padded.
        if (blocks * BLOCK_SIZE == data.length) {
            lastBlock = ByteUtil.xorBytes(data,
                             (blocks - 1) * BLOCK_SIZE, subkey1, BLOCK_SIZE);
        } else {
            final byte[] lastPartial =
                Arrays.copyOfRange(data, (blocks - 1) * BLOCK_SIZE,
                                   data.length);
            if (lastPartial.length >= BLOCK_SIZE) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            final byte[] lastPartialXordPadded =
                Arrays.copyOf(lastPartial, BLOCK_SIZE);
            // Padding is one 0x80 byte followed by zeros, so a 1-byte tail becomes [b, 0x80, 0,
            // ...] and empty input becomes [0x80, 0, ...].
            lastPartialXordPadded[lastPartial.length] = (byte) 0x80;

            lastBlock = ByteUtil.xorBytes(lastPartialXordPadded, subkey2);
        }

        // xorBlock starts all zero, so the first block enters the cipher unchanged; after that it
        // carries each cipher output into the next block.
        final byte[] xorBlock = new byte[BLOCK_SIZE];
        final byte[] message = new byte[BLOCK_SIZE];

        for (int i = 0; i < blocks - 1; i++) {
            final int dataOffset = i * BLOCK_SIZE;

            for (int j = 0; j < BLOCK_SIZE; j++) {
                message[j] = (byte) (xorBlock[j] ^ data[j + dataOffset]);
            }

            final int tmpSize = cipher.doFinal(message, 0, BLOCK_SIZE, xorBlock);

            if (tmpSize != BLOCK_SIZE) {
                throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }
        }

        for (int i = 0; i < BLOCK_SIZE; i++) {
            message[i] = (byte) (xorBlock[i] ^ lastBlock[i]);
        }
        final int tmpSize = cipher.doFinal(message, 0, BLOCK_SIZE, xorBlock);

        if (tmpSize != BLOCK_SIZE) {
            throw new IllegalStateException(
                    StringDecoder._se_v1("").intern());
        }
        // A 16-byte tag returns the local buffer itself; a shorter length copies a prefix, and a
        // tagLength of 0 yields an empty array.
        if (BLOCK_SIZE == tagLength) {
            return xorBlock;
        }

        return Arrays.copyOf(xorBlock, tagLength);
    }
}
