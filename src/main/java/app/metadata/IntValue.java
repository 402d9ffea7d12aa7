/*
 * Immutable wrapper of one int whose equality compares the value and whose hash is the value
 * itself, so 42 hashes to 42.
 */
package app.metadata;

import apkmanager.stringen.v1.StringDecoder;

import app.subtitle.SubtitleCue;

public final class IntValue implements SubtitleCue {
   public final int value;

   public IntValue(final int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(final Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else if (other instanceof IntValue) {
         IntValue intValue = (IntValue)other;
         result = this.value == intValue.value;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.value;
   }

   @Override
   public final String toString() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.value).toString();
   }
}
