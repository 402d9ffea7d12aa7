/*
 * checkNotNull returns its argument unchanged and throws a NullPointerException with no message
 * when it is null.
 */
package util;

public final class Preconditions
{
    private Preconditions()
    {
    }

    public static <T> T checkNotNull(T value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        return value;
    }
}
