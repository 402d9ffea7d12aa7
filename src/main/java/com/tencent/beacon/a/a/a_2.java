package com.tencent.beacon.a.a;

final class a_2 implements Runnable {
    private final b_2 a;
    private final c_2 b;

    a_2(b_2 bus, c_2 event) {
        this.a = bus;
        this.b = event;
    }

    @Override
    public void run() {
        a.c(b);
    }
}
