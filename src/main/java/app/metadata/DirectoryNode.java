/*
 * Tree node with a tag and an offset that holds two lists, data leaves and directory children,
 * each searched linearly by tag; toString prints the tag followed by both lists.
 */
package app.metadata;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;

public final class DirectoryNode extends Node {
   public final long offset;
   public final ArrayList leaves;
   public final ArrayList children;

   public DirectoryNode(final int tag, final long offset) {
      super(tag, 0);
      this.offset = offset;
      ArrayList list = new ArrayList();
      this.leaves = list;
      list = new ArrayList();
      this.children = list;
   }

   /**
    * Returns the first child whose tag matches, or null; every element is cast to DirectoryNode,
    * so any other type in children throws ClassCastException.
    */
   public final DirectoryNode findChild(final int tag) {
      ArrayList children = this.children;
      int size = children.size();

      for(int i = 0; i < size; ++i) {
         DirectoryNode child = (DirectoryNode)children.get(i);
         if (child.tag == tag) {
            return child;
         }
      }

      return null;
   }

   /**
    * Same first-match search over leaves, which must hold only DataNode instances.
    */
   public final DataNode findLeaf(final int tag) {
      ArrayList leaves = this.leaves;
      int size = leaves.size();

      for(int i = 0; i < size; ++i) {
         DataNode leaf = (DataNode)leaves.get(i);
         if (leaf.tag == tag) {
            return leaf;
         }
      }

      return null;
   }

   @Override
   public final String toString() {
      return tagToString(this.tag) + StringDecoder._se_v1("").intern()
            + Arrays.toString(this.leaves.toArray())
            + StringDecoder._se_v1("").intern() + Arrays.toString(this.children.toArray());
   }
}
