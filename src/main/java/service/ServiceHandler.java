/*
 * Holds one immutable int kind fixed at construction.
 */
package service;

public final class ServiceHandler {

    public final int kind;

    public ServiceHandler(int kind) {
        this.kind = kind;
    }
}
