/*
 * One step in EventModule's chain: takes an event and returns the event to pass on.
 */
package com.tencent.beacon.event.enrich;

import com.tencent.beacon.event.open.BeaconEvent;

public abstract class PermissionState {
    public abstract BeaconEvent process(BeaconEvent event);
}
