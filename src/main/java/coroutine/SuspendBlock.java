/*
 * Abstract suspend lambda with a fixed arity that is also Resumable. Subclasses implement create,
 * which takes a value and a completion and returns a Resumable.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import resume.Resumable;

public abstract class SuspendBlock extends SuspendLambda implements Resumable {

    public SuspendBlock(int arity, Resumable completion) {
        super(arity, completion);
    }

    public abstract Resumable create(Object value, Resumable completion);
}
