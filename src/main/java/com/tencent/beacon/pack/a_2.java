package com.tencent.beacon.pack;

import java.nio.ByteBuffer;

public class a_2 {
    protected final ByteBuffer a;

    public a_2(byte[] bytes) {
        a = ByteBuffer.wrap(bytes);
    }

    public int a(a_3 head) {
        byte first = a.get();
        head.a = (byte) (first & 15);
        head.b = (first & 240) >> 4;
        if (head.b != 15) {
            return 1;
        }
        head.b = a.get() & 255;
        return 2;
    }

    public static class a_3 {
        public byte a;
        public int b;
    }
}
