package app.platform;

public abstract class PlatformVersion
{
    public static final Integer                      version;

    static
    {
        Integer sdk = null;
        try
        {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if(value instanceof Integer && ((Integer) value).intValue() > 0)
            {
                sdk = (Integer) value;
            }
        }
        catch(Throwable ignored)
        {
        }
        version = sdk;
    }
}
