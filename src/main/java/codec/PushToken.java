/*
 * Immutable value object carrying one integer kind, fixed once at construction.
 */
package codec;

public final class PushToken {
    public final int kind;

    public PushToken(int kind) {
        this.kind = kind;
    }
}
