/*
 * Pairs a Runnable with an int kind tag. run delegates straight to the wrapped Runnable on
 * whatever thread calls it.
 */
package concurrent;

public final class RunnableWrapper implements Runnable {
    public final int kind;
    public final Runnable runnable;

    public RunnableWrapper(int kind, Runnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
