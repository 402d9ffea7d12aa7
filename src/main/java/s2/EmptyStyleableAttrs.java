/*
 * Holds a single static int table, which is empty.
 */
package s2;

public abstract class EmptyStyleableAttrs {
    public static final int[] attrIds;
    static {
        attrIds = new int[] {};
    }
}
