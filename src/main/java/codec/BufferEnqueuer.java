/*
 * Holds a MediaCodec with a per-instance wait condition and error slot; the lock object and
 * InputParams deque are static, so every instance shares them.
 */
package codec;

import android.media.MediaCodec;
import android.os.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferEnqueuer {
    public static final Object CRYPTO_LOCK = new Object();
    public static final ArrayDeque<InputParams> INPUT_PARAMS_POOL = new ArrayDeque<>();

    public final MediaCodec codec;
    public final ConditionVariable condition = new ConditionVariable();
    public final AtomicReference<RuntimeException> pendingError = new AtomicReference<>();

    public BufferEnqueuer(MediaCodec codec) {
        this.codec = codec;
    }
}
