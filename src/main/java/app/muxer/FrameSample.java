/*
 * Holds one immutable sample made of a track index, a float payload, a presentation time in
 * microseconds and a key-frame flag, with value-style equals, hashCode and toString over all four
 * fields.
 */
package app.muxer;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;

public final class FrameSample {
    public final int trackIndex;

    public FrameSample(int trackIndex, float[] payload, long presentationTimeUs, boolean keyFrame) {
        this.trackIndex = trackIndex;
        this.payload = payload;
        this.presentationTimeUs = presentationTimeUs;
        this.keyFrame = keyFrame;
    }

    @Override
    public final boolean equals(Object object) {
        // The same reference gives true at once, and a null or non-FrameSample argument gives
        // false. Otherwise the four fields are compared in order, stopping at the first mismatch.
        if (this != object) {
            if (object instanceof FrameSample) {
                FrameSample other = (FrameSample) object;
                if (this.trackIndex != other.trackIndex) return false;
                // The payload is compared with the array's own equals method, while hashCode
                // hashes its contents through Arrays.hashCode.
                if (!this.payload.equals(other.payload)) return false;
                long time = this.presentationTimeUs;
                long otherTime = other.presentationTimeUs;
                if (time != otherTime) return false;
                boolean flag = this.keyFrame;
                if (flag != other.keyFrame) return false;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int trackHash = Integer.hashCode(this.trackIndex);
        int payloadHash = Arrays.hashCode(this.payload);
        long time = this.presentationTimeUs;
        // The track and payload hashes are folded together with the usual multiply-by-31 step
        // before the time is combined in. A set key-frame flag then adds 1.
        int hash = logutil.ErrorLogger.combineHash((trackHash * 31 + payloadHash) * 31, 31, time);
        return hash + (this.keyFrame ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Fields are appended in the order track, payload, time and key-frame, with decoded labels
        // between them and a closing parenthesis at the end.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString("").intern());
        stringBuilder.append(this.trackIndex);
        stringBuilder.append(StringDecoder.decodeString("").intern());
        stringBuilder.append(Arrays.toString(this.payload));
        stringBuilder.append(StringDecoder.decodeString("").intern());
        stringBuilder.append(this.presentationTimeUs);
        stringBuilder.append(StringDecoder.decodeString("").intern());
        stringBuilder.append(this.keyFrame);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public final long presentationTimeUs;
    public final boolean keyFrame;
    public final float[] payload;
}
