/*
 * Marker interface with no members.
 */
package source;

public interface SourceHolder {
}
