/*
 * Creator that builds an a_2 by passing the whole reader to its constructor.
 */
package com.vivo.push.restructure.request.a;

import com.vivo.push.restructure.request.a.a.JsonParcel;
import com.vivo.push.restructure.request.a.a.JsonParcelable;

final class b_2 implements JsonParcelable.Creator<a_2> {
    @Override
    public final a_2 a(JsonParcel reader) {
        return new a_2(reader);
    }
}
