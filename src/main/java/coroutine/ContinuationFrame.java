/*
 * Abstract base for coroutine continuation frames, each chained to the completion continuation
 * passed to its constructor.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationFrame extends ContinuationImpl {

    public ContinuationFrame(ContinuationFrame completion) {
        super(completion);
    }
}
