/*
 * Node type with three public links to other nodes; o() returns the h field, not the field o.
 */
package androidx.compose.ui.node;

public class D_2 {
    public D_2 o;
    public D_2 h;
    public D_2 D;

    public D_2 o() {
        return h;
    }
}
