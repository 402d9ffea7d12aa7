/*
 * Shared GMT TimeZone, created once when the class loads.
 */
package app.time;

import java.util.TimeZone;

public final class TimeZones
{
    public static final TimeZone                     timeZone = TimeZone.getTimeZone("GMT");

    private TimeZones()
    {
    }
}
