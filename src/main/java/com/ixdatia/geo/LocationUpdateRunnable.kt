package com.ixdatia.geo

import android.location.Location
import com.ixdatia.geo.models.IxdatiaLocation

/**
 * Passes a location update to every listener.
 */
internal class LocationUpdateRunnable(
    private val location: Location,
) : Runnable {
    override fun run() {
        for (listenerRef in IxdatiaGeo.listeners) {
            // A new IxdatiaLocation is built for each listener that is still reachable.
            listenerRef.get()?.onLocationUpdated(IxdatiaLocation(location))
        }
    }
}
