/*
 * preferredProvider returns the first installed security provider, which has the highest priority,
 * or null when none are installed.
 */
package app.security;

import java.security.Provider;
import java.security.Security;

public final class Providers
{
    private Providers()
    {
    }

    public static Provider preferredProvider()
    {
        Provider[] installed = Security.getProviders();
        return installed.length == 0 ? null : installed[0];
    }
}
