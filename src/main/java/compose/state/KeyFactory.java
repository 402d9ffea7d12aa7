/*
 * Holds a single int kind, fixed when the object is constructed.
 */
package compose.state;

public final class KeyFactory {
    public final int kind;

    public KeyFactory(int kind) {
        this.kind = kind;
    }
}
