/*
 * Abstract class with no members, usable only through subclasses.
 */
package app.text;

public abstract class AbstractElement {
}
