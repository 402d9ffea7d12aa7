/*
 * Single-method interface that builds a primitive from the given handler and may fail with
 * GeneralSecurityException.
 */
package keys;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory
{
    Object createPrimitive(com.bumptech.glide.e_2 handler) throws GeneralSecurityException;
}
