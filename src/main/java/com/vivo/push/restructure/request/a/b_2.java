package com.vivo.push.restructure.request.a;

final class b_2 implements com.vivo.push.restructure.request.a.a.b_2.a_2<a_2> {
    @Override
    public final a_2 a(com.vivo.push.restructure.request.a.a.a_2 reader) {
        return new a_2(reader);
    }
}
