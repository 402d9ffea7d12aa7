/*
 * Reads Build.VERSION.SDK_INT by reflection once at class load. version stays null when that class
 * or field can't be read, such as off Android.
 */
package app.platform;

public final class PlatformVersion
{
    public static final Integer                      version;

    static
    {
        Integer sdk;
        try
        {
            sdk = (Integer)Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
        }
        catch(Throwable e)
        {
            sdk = null;
        }
        version = sdk;
    }

    private PlatformVersion()
    {
    }
}
