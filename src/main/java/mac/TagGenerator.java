/*
 * Computes a tag of the requested length over the given data, possibly throwing
 * GeneralSecurityException.
 */
package mac;

import java.security.GeneralSecurityException;

public interface TagGenerator
{
    byte[] computeTag(int tagLength, byte[] data) throws GeneralSecurityException;
}
