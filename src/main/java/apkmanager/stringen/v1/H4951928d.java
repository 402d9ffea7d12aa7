package apkmanager.stringen.v1;

public final class H4951928d
{
    private H4951928d() {}

    public static String _se_v1(String encoded)
    {
        return StringDecoder.decodeString(encoded);
    }
}
