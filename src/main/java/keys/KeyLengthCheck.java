/*
 * Accepts only key sizes of 16 or 32 bytes, meaning 128-bit or 256-bit AES. Any other size, 24
 * bytes included, throws InvalidAlgorithmParameterException; the private constructor blocks
 * instances.
 */
package keys;

import java.security.InvalidAlgorithmParameterException;

public final class KeyLengthCheck
{
    private KeyLengthCheck()
    {
    }

    public static void validate(int sizeInBytes) throws InvalidAlgorithmParameterException
    {
        if(sizeInBytes != 16 && sizeInBytes != 32)
            throw new InvalidAlgorithmParameterException("invalid key size " + sizeInBytes + "; only 128-bit and 256-bit AES keys are supported");
    }
}
