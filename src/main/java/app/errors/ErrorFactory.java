/*
 * Builds an IllegalArgumentException from the iterator's next element, consuming that element; an
 * exhausted iterator throws NoSuchElementException instead.
 */
package app.errors;

import java.util.Iterator;

public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static IllegalArgumentException unexpectedElement(Iterator<?> iterator) {
        return new IllegalArgumentException(String.valueOf(iterator.next()));
    }
}
