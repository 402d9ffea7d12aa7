/*
 * Creator that builds a c_2 by passing the whole reader to its constructor.
 */
package com.vivo.push.restructure.request.a;

import com.vivo.push.restructure.request.a.a.JsonParcel;
import com.vivo.push.restructure.request.a.a.JsonParcelable;

final class d_2 implements JsonParcelable.Creator<c_2> {
    @Override
    public final c_2 a(JsonParcel reader) {
        return new c_2(reader);
    }
}
