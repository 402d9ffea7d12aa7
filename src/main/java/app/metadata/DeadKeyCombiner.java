/*
 * Folds dead-key input into combined characters: a code point with the top bit set is held as a
 * pending accent, and the next plain code point is merged with it through
 * KeyCharacterMap.getDeadChar.
 */
package app.metadata;

import android.view.KeyCharacterMap;

public final class DeadKeyCombiner {
   /**
    * Accent waiting to be combined, or 0 when none is pending.
    */
   public int pendingKey;

   public DeadKeyCombiner() {
      this.pendingKey = 0;
   }

   public Character combine(final int codePoint) {
      char result = (char)codePoint;
      // A set top bit marks a dead key; the cast above still returns its low 16 bits.
      if ((Integer.MIN_VALUE & codePoint) != 0) {
         int plainCodePoint = codePoint & Integer.MAX_VALUE;
         int pending = this.pendingKey;
         if (pending != 0) {
            this.pendingKey = KeyCharacterMap.getDeadChar(pending, plainCodePoint);
         } else {
            this.pendingKey = plainCodePoint;
         }
      } else {
         int pending = this.pendingKey;
         if (pending != 0) {
            int deadChar = KeyCharacterMap.getDeadChar(pending, codePoint);
            // A non-positive result keeps the plain character, and the pending accent is cleared
            // either way.
            if (deadChar > 0) {
               result = (char)deadChar;
            }

            this.pendingKey = 0;
         }
      }

      return result;
   }

   public DeadKeyCombiner(final int ignored) {
   }
}
