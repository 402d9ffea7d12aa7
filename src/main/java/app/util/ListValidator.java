/*
 * Checks that a list has no elements, logging before and after, and throws an error built by
 * ErrorFactory from the iterator as soon as any element is found; the constructor runs the same
 * check.
 */
package app.util;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import app.errors.ErrorFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ListValidator {
    static {
        new HashMap<>();
        new HashMap<>();
    }

    public ListValidator(List list) {
        new HashMap<>();
        new HashMap<>();
        ensureEmpty(list);
    }

    public static void ensureEmpty(List list) {
        String message = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Log.d(tag, message);
        // A null list passes the check without the closing log.
        if (list == null) {
            return;
        }
        Iterator iterator = list.iterator();
        // Any element in the list is rejected
        if (iterator.hasNext()) {
            throw ErrorFactory.unexpectedElement(iterator);
        }
        Log.d(tag, StringDecoder._se_v1("").intern());
    }
}
