/*
 * Resets all location state: it drops the cached last location, clears the server-side location,
 * then clears regions and beacons.
 */
package com.ixdatia.geo

import com.ixdatia.geo.internal.logger

internal suspend fun enableLocationUpdatesBody() {
    try {
        IxdatiaGeo.lastKnownLocation = null

        IxdatiaGeo.clearLocation()

        logger.debug("Device location cleared.")

        IxdatiaGeo.clearRegions()
        IxdatiaGeo.clearBeacons()
    } catch (e: Exception) {
        // The first failure skips every later step.
        logger.error("Failed to clear the device location.", e)
    }
}
