/*
 * Pairs an immutable copy of a collection with an int array kept by reference, so later changes to
 * the array show through.
 */
package app.metadata;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

public final class IndexedList {
   public final ImmutableList items;
   public final int[] indices;

   public IndexedList(final Collection source, final int[] indices, final int variant) {
      // Every variant branch does the same work, so the variant value does not change the result.
      switch(variant) {
         case 1:
            this.items = ImmutableList.copyOf(source);
            this.indices = indices;
            break;
         case 2:
            this.items = ImmutableList.copyOf(source);
            this.indices = indices;
            break;
         default:
            this.items = ImmutableList.copyOf(source);
            this.indices = indices;
      }
   }
}
