/*
 * Abstract class with no members.
 */
package viewmodel;

public abstract class StateHolder {
}
