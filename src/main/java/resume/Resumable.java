/*
 * Continuation over Object that adds no members.
 */
package resume;

import kotlin.coroutines.Continuation;

public interface Resumable extends Continuation<Object> {
}
