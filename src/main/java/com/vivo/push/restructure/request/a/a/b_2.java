package com.vivo.push.restructure.request.a.a;

public interface b_2 {
    void a(com.vivo.push.restructure.request.a.a.a_2 writer);

    interface a_2<T> {
        T a(com.vivo.push.restructure.request.a.a.a_2 reader);
    }
}
