/*
 * Holds one public mutable D_2 reference, which is null until assigned.
 */
package androidx.compose.ui.node;

public class L_2 {
    public D_2 o;
}
