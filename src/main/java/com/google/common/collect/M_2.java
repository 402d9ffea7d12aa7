package com.google.common.collect;

import java.util.AbstractList;
import java.util.Collection;

public final class M_2<E> extends AbstractList<E> {
    private final Object[] elements;

    private M_2(Object[] elements) {
        this.elements = elements;
    }

    public static <E> M_2<E> n(Collection<? extends E> elements) {
        return new M_2<>(elements.toArray());
    }

    public static <E> M_2<E> n(E[] elements) {
        return new M_2<>(elements.clone());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
