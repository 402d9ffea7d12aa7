/*
 * Holds two fixed int tables built once at class load. Each array is in ascending order, and an
 * id's position is its index, so inserting one shifts every later index.
 */
package app.ui.attrs;

public abstract class StyleableAttrs {
    public static final int[] attrIds;
    public static final int[] styleableAttrIds;
    static {
        styleableAttrIds = new int[] {16842931,
                                      2130969232,
                                      2130969233,
                                      2130969234,
                                      2130969279,
                                      2130969288,
                                      2130969289};

        attrIds = new int[] {2130969220,
                             2130969630};
    }
}
