/*
 * Marker interface with no members.
 */
package sampling;

public interface SampleEntry {
}
