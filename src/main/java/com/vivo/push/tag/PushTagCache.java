/*
 * Process-wide holder of a string list, created once when the nested SingletonHolder is
 * initialized; hasItems reports whether that list has entries.
 */
package com.vivo.push.tag;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public final class PushTagCache {
    /**
     * Filled with three decoded strings when the class loads.
     */
    private static String[] tags;
    private ArrayList<String> items;
    

    private PushTagCache() {
        this.items = null;
        this.items = new ArrayList<String>();
    }

    public static PushTagCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public final boolean hasItems() {
        ArrayList<String> arrayList = this.items;
        // False for a null list as well as an empty one.
        return (arrayList != null && arrayList.size() != 0);
    }

    static {
        tags = new String[]{
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()};
    }

    public static final class SingletonHolder {
        /**
         * Created during SingletonHolder's initialization, so every getInstance call returns this
         * same object.
         */
        private static PushTagCache instance = new PushTagCache();
    
        public static PushTagCache getInstance() {
            return instance;
        }
    }
}
