package com.tencent.beacon.a.a;

public interface d_2 {
    void a(c_2 event);
}
