/*
 * Immutable group of three longs compared field by field; the hash folds each field in with
 * multiplier 31 from a seed of 17.
 */
package app.metadata;

import apkmanager.stringen.v1.StringDecoder;

import app.subtitle.SubtitleCue;

import com.google.common.primitives.Longs;

public final class LongTriple implements SubtitleCue {
   public final long first;
   public final long second;
   public final long third;

   public LongTriple(final long first, final long second, final long third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final boolean equals(final Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (other instanceof LongTriple) {
         LongTriple triple = (LongTriple)other;
         result = this.first == triple.first && this.second == triple.second && this.third == triple.third;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Longs.hashCode of a small non-negative value is the value itself, so (1, 2, 3) gives ((527
      // + 1) * 31 + 2) * 31 + 3 = 507473.
      return ((Longs.hashCode(this.first) + 527) * 31 + Longs.hashCode(this.second)) * 31 + Longs.hashCode(this.third);
   }

   @Override
   public final String toString() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.first)
            .append(StringDecoder._se_v1("").intern()).append(this.second)
            .append(StringDecoder._se_v1("").intern()).append(this.third).toString();
   }
}
