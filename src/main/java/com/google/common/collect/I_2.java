package com.google.common.collect;

import java.util.ArrayList;

public final class I_2 {
    private final ArrayList<Object> elements;

    public I_2(int expectedSize) {
        elements = new ArrayList<>(expectedSize);
    }

    public final I_2 c(Object element) {
        elements.add(element);
        return this;
    }

    public final M_2<Object> f() {
        return M_2.n(elements);
    }
}
