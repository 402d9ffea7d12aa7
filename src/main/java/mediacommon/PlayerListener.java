/*
 * Player listener that adds a callback receiving a single changed value of any type.
 */
package mediacommon;

import androidx.media3.common.Player;

public interface PlayerListener extends Player.Listener {
    void onValueChanged(Object value);
}
