/*
 * Base for tagged tree nodes: kind chooses the toString behavior, and the int tag serves both as a
 * four-character code and as a bit set that addFlags and hasFlags work on.
 */
package app.metadata;

public abstract class Node {
   public final int kind;
   public int tag;

   public Node() {
      this.kind = 1;
   }

   public Node(final int tag, final int kind) {
      this.kind = kind;
      this.tag = tag;
   }

   /**
    * Splits the tag into four bytes, highest first, each read as a character; 0x41424344 becomes
    * ABCD.
    */
   public static String tagToString(final int tag) {
      return String.valueOf((char)(tag >> 24 & 255)) + (char)(tag >> 16 & 255) + (char)(tag >> 8 & 255) + (char)(tag & 255);
   }

   public void addFlags(final int flags) {
      this.tag = flags | this.tag;
   }

   public boolean hasFlags(final int flags) {
      boolean result;
      // True only when every requested bit is set; flags of 0 always return true.
      if ((this.tag & flags) == flags) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Not every node kind implements these.
   public int getDepth() {
      throw new AbstractMethodError();
   }

   public int getIndex() {
      throw new AbstractMethodError();
   }

   public int getSize() {
      throw new AbstractMethodError();
   }

   public int getCount() {
      throw new AbstractMethodError();
   }

   public int getFlags() {
      throw new AbstractMethodError();
   }

   @Override
   public String toString() {
      switch(this.kind) {
         case 0:
            int tag = this.tag;
            return Node.tagToString(tag);
         default:
            return super.toString();
      }
   }
}
