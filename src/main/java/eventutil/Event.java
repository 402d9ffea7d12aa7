/*
 * Marker interface that extends media3's ListenerSet.Event without adding any members.
 */
package eventutil;

import androidx.media3.common.util.ListenerSet;

public interface Event extends ListenerSet.Event {
}
