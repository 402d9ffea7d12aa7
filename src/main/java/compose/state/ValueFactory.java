/*
 * Holds one int kind, set once by the constructor and never changed.
 */
package compose.state;

public final class ValueFactory {
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }
}
