/*
 * Writes an object into a JsonParcel; Creator rebuilds one by reading it back.
 */
package com.vivo.push.restructure.request.a.a;

public interface JsonParcelable {
    void a(JsonParcel writer);

    interface Creator<T> {
        T a(JsonParcel reader);
    }
}
