package app.storage;

import android.content.SharedPreferences;

public final class EventQueue
{
    public final int                                 kind;
    public Object                                    lock;
    public Object                                    storageContext;
    public SharedPreferences                         preferences;

    public EventQueue(int kind, boolean unused)
    {
        this.kind = kind;
    }

    public SharedPreferences getPreferences()
    {
        return preferences;
    }
}
