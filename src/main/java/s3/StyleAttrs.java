/*
 * Holds twenty-eight fixed int tables built once at class load in the static block; the class is
 * abstract and has no other members. Ten of the arrays are empty, and several ids appear in more
 * than one array, such as one value shared by attrIds5 and attrIds6. Within each non-empty array
 * the values are in ascending order, and a value's position is its index.
 */
package s3;

public abstract class StyleAttrs {

    public static final int[] attrIds0;

    public static final int[] attrIds1;

    public static final int[] attrIds2;

    public static final int[] attrIds3;

    public static final int[] attrIds4;

    public static final int[] attrIds5;

    public static final int[] attrIds6;

    public static final int[] attrIds7;

    public static final int[] attrIds8;

    public static final int[] attrIds9;

    public static final int[] attrIds10;

    public static final int[] attrIds11;

    public static final int[] attrIds12;

    public static final int[] attrIds13;

    public static final int[] attrIds14;

    public static final int[] attrIds15;

    public static final int[] attrIds16;

    public static final int[] attrIds17;

    public static final int[] attrIds18;

    public static final int[] attrIds19;

    public static final int[] attrIds20;

    public static final int[] attrIds21;

    public static final int[] attrIds22;

    public static final int[] attrIds23;

    public static final int[] attrIds24;

    public static final int[] attrIds25;

    public static final int[] attrIds26;

    public static final int[] attrIds27;

    static {
        // Each empty table is a distinct zero-length array rather than a shared one, so every
        // field holds its own object.
        attrIds0 = new int[0];
        attrIds1 = new int[]{2130968741};
        attrIds2 = new int[0];
        attrIds3 = new int[]{2130968785, 2130968788};
        attrIds4 = new int[]{2130968786, 2130969355, 2130969557};
        attrIds5 = new int[]{2130968683, 2130968684};
        attrIds6 = new int[]{2130968683};
        attrIds7 = new int[]{16843017, 16843264, 2130969126};
        attrIds8 = new int[]{16843296, 16843916, 2130968999, 2130969586, 2130969587, 2130969588, 2130969589};
        attrIds9 = new int[0];
        attrIds10 = new int[]{16842766, 2130968749, 2130969556, 2130969593};
        attrIds11 = new int[0];
        attrIds12 = new int[0];
        attrIds13 = new int[0];
        attrIds14 = new int[]{2130968730, 2130969838};
        attrIds15 = new int[]{2130969558, 2130969566};
        attrIds16 = new int[]{16843958, 16844159, 2130969301};
        attrIds17 = new int[]{16842804, 16844159, 2130969301};
        attrIds18 = new int[]{2130969320, 2130969322, 2130969442, 2130969644, 2130969782};
        attrIds19 = new int[]{2130969355};
        attrIds20 = new int[]{2130968690};
        // At ten ids this is the largest table, and, as in the others, adding or removing an entry
        // changes the index of every later entry.
        attrIds21 = new int[]{2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926};
        attrIds22 = new int[0];
        attrIds23 = new int[0];
        attrIds24 = new int[0];
        attrIds25 = new int[]{2130969745};
        attrIds26 = new int[0];
        // Shares its first id with attrIds17, but the two are separate array objects, so changing
        // one leaves the other as it is.
        attrIds27 = new int[]{16842804, 2130969025, 2130969026};
    }
}
