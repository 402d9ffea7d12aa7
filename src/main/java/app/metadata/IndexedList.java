package app.metadata;

import com.google.common.collect.M_2;
import com.google.common.collect.k0_2;

public final class IndexedList {
   public final M_2 items;
   public final int[] indices;

   public IndexedList(final k0_2 source, final int[] indices, final int variant) {
      switch(variant) {
         case 1:
            this.items = M_2.m(source);
            this.indices = indices;
            break;
         case 2:
            this.items = M_2.m(source);
            this.indices = indices;
            break;
         default:
            this.items = M_2.m(source);
            this.indices = indices;
      }
   }
}
