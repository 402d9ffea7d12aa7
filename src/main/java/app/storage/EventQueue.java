/*
 * Holds three fixed objects given at construction, plus mutable lock, storage context and
 * preferences fields. getPreferences returns whatever preferences was last assigned, null by
 * default.
 */
package app.storage;

import android.content.SharedPreferences;

public final class EventQueue {
    public final Object listener;
    public final Object media;
    public final Object continuation;
    public Object lock;
    public Object storageContext;
    public SharedPreferences preferences;

    public EventQueue(Object listener, Object media, Object continuation) {
        this.listener = listener;
        this.media = media;
        this.continuation = continuation;
    }

    /**
     * Ignores both arguments and leaves all three final fields null.
     */
    public EventQueue(int kind, boolean unused) {
        this(null, null, null);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
