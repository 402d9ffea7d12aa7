package com.vivo.push.restructure.request.a;

final class d_2 implements com.vivo.push.restructure.request.a.a.b_2.a_2<c_2> {
    @Override
    public final c_2 a(com.vivo.push.restructure.request.a.a.a_2 reader) {
        return new c_2(reader);
    }
}
