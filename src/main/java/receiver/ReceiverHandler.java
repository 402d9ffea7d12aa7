/*
 * Holds one immutable int kind fixed at construction.
 */
package receiver;

public final class ReceiverHandler {

    public final int kind;

    public ReceiverHandler(int kind) {
        this.kind = kind;
    }
}
