/*
 * Abstract BaseNode subclass with no members of its own, extended by NumberValidator.
 */
package app.text;

public abstract class LeafNode extends BaseNode {
}
