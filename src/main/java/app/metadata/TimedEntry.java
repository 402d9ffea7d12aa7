/*
 * Time-keyed list of items ordered by timeUs alone; the start value is Long.MIN_VALUE + 1, so
 * unset entries sort first.
 */
package app.metadata;

import java.util.ArrayList;

public final class TimedEntry implements Comparable {
   public long timeUs = -9223372036854775807L;
   public final ArrayList items = new ArrayList();

   @Override
   public final int compareTo(final Object other) {
      TimedEntry entry = (TimedEntry)other;
      return Long.compare(this.timeUs, entry.timeUs);
   }
}
