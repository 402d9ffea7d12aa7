/*
 * Leaf node that pairs an integer tag with a byte payload; its kind is always 0.
 */
package app.metadata;

import androidx.media3.common.util.ParsableByteArray;

public final class DataNode extends Node {
   public final ParsableByteArray payload;

   public DataNode(final int tag, final ParsableByteArray payload) {
      super(tag, 0);
      this.payload = payload;
   }
}
