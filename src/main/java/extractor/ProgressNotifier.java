/*
 * Empty interface with no members, usable only as a type marker.
 */
package extractor;

public interface ProgressNotifier {
}
