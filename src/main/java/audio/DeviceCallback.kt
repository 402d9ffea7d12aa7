/*
 * AudioDeviceCallback that overrides nothing, so device add and remove events have no effect.
 */
package audio

import android.media.AudioDeviceCallback

class DeviceCallback : AudioDeviceCallback()
