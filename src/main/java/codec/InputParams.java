/*
 * Mutable record of one codec input buffer's index, size, timestamp, flags and crypto info.
 */
package codec;

import android.media.MediaCodec;

public final class InputParams {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public int index;
    public int size;
    public long presentationTimeUs;
    public int flags;
}
