/*
 * Wraps two ints packed into one long: toString reads the high 32 bits as the first int and the
 * low 32 bits as the second. Equality and hashing depend only on the packed long.
 */
package codec;

import album.compress.MiscHelpers;
import app.codec2.AbstractDecoder;
import apkmanager.stringen.v1.StringDecoder;

public final class PackedPair {
    public static final int NONE = 0;
    public static final long EMPTY = AbstractDecoder.packInts(0, 0);
    public final long packed;

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof PackedPair && this.packed == ((PackedPair) obj).packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        // Shifting right by 32 gives the first int and masking with 0xFFFFFFFF gives the second,
        // e.g. packed (3L << 32) | 5 prints 3, then 5, then ')'.
        return MiscHelpers.appendIntChar(new StringBuilder(StringDecoder._se_v1("").intern()).append((int) (this.packed >> 32)).append(StringDecoder._se_v1("").intern()), (int) (this.packed & 4294967295L), ')');
    }

    public PackedPair(long j) {
        this.packed = j;
    }
}
