package com.google.common.collect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class u_2 {
    private u_2() {
    }

    public static int d(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name);
        }
        return value;
    }

    public static <F, T> List<T> u(List<F> list, Function<? super F, ? extends T> function) {
        List<T> result = new ArrayList<>(list.size());
        for (F element : list) {
            result.add(function.apply(element));
        }
        return result;
    }
}
