/*
 * Listener interface that declares no members.
 */
package app.media2;

public interface TransferListener {
}
