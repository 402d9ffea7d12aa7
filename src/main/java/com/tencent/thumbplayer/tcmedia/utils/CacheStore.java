/*
 * Keeps a string-keyed map of serialised byte arrays in memory and mirrors the whole map to one
 * file in the app's files directory. The constructor loads the file once. Each put, removal of an
 * existing key and clear rewrites the entire file, while get and getKeys read only memory. Values
 * are serialised at put time and deserialised on every get, so a caller receives a newly built
 * object each time.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

// A small file-backed map of serialised objects that survives app restarts.
public class CacheStore {
    private static final String TAG = "CacheStore";
    private final File file;
    private HashMap<String, byte[]> entries;

    public CacheStore(Context context, String name) {
        // The file name is the prefix plus the given name, so two stores built with the same name
        // share one file.
        this.file = new File(context.getFilesDir(), "tp_cache_" + name);
        this.entries = load();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, byte[]> load() {
        // A missing file, an unreadable one or one holding the wrong class all yield an empty map,
        // so a corrupt cache starts empty rather than failing the constructor.
        if (!file.exists()) {
            return new HashMap<>();
        }
        try (FileInputStream fin = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fin)) {
            return (HashMap<String, byte[]>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            TPLogUtil.e(TAG, e);
            return new HashMap<>();
        }
    }

    private void save() {
        // Writes the whole map each time. An IOException is only logged, so callers are not told
        // whether the file was updated.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entries);
        } catch (IOException e) {
            TPLogUtil.e(TAG, e);
        }
    }

    public synchronized ArrayList<String> getKeys() {
        // Returns a copy of the keys, so the caller can iterate without holding the lock.
        return new ArrayList<>(entries.keySet());
    }

    public synchronized Object get(String key) {
        byte[] bytes = entries.get(key);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // Deserialises on every call. A failure is logged and returned as null, the same
            // result as an absent key.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            TPLogUtil.e(TAG, e);
            return null;
        }
    }

    public synchronized void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialisation finishes before the map changes, so a value that cannot be serialised
        // leaves both map and file untouched.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            TPLogUtil.e(TAG, e);
            return;
        }
        entries.put(key, bytes.toByteArray());
        save();
    }

    public synchronized void remove(String key) {
        // Only an actual removal rewrites the file; removing an absent key does no I/O.
        if (entries.remove(key) != null) {
            save();
        }
    }

    public synchronized void clear() {
        entries.clear();
        save();
    }
}
