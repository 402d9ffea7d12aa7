package com.google.common.base;

public final class k_2 {
    public final Object c;

    public k_2(Object c) {
        this.c = c;
    }
}
