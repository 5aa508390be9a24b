/*
 * Tells each listener in IxdatiaGeo.listeners, in list order, that the given beacon was entered.
 */
package com.ixdatia.geo

import com.ixdatia.geo.models.IxdatiaBeacon

internal class BeaconEnterRunnable(
    private val beacon: IxdatiaBeacon,
) : Runnable {
    override fun run() {
        for (listenerRef in IxdatiaGeo.listeners) {
            // Entries whose get() returns null are skipped.
            listenerRef.get()?.onBeaconEntered(beacon)
        }
    }
}
