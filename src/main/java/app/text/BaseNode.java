/*
 * Abstract AbstractElement subclass with no members of its own, extended by LeafNode.
 */
package app.text;

public abstract class BaseNode extends AbstractElement {
}
