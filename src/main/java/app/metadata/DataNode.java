package app.metadata;

import app.codec.ByteReader;

public final class DataNode extends Node {
   public final ByteReader payload;

   public DataNode(final int tag, final ByteReader payload) {
      super(tag, 0);
      this.payload = payload;
   }
}
