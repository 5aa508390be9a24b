/*
 * Stops monitoring all geofences, then resets the locally stored monitored regions, entered
 * regions and region sessions.
 */
package com.ixdatia.geo

import com.ixdatia.geo.internal.logger
import kotlinx.coroutines.tasks.await

internal suspend fun clearRegionsBody() {
    try {
        try {
            IxdatiaGeo.geofencingClient
                .removeGeofences(IxdatiaGeo.geofencingPendingIntent)
                .await()

            logger.debug("Successfully stopped monitoring all geofences.")
        } catch (e: Exception) {
            logger.error("Failed to stop monitoring all geofences.", e)
        }

        // Local state is reset even when removing the geofences failed, because the inner catch
        // only logs that error.
        IxdatiaGeo.localStorage.monitoredRegions = mapOf()
        IxdatiaGeo.localStorage.enteredRegions = setOf()
        IxdatiaGeo.localStorage.clearRegionSessions()
    } catch (e: Exception) {
        // Errors from the storage writes are logged, not rethrown.
        logger.error("Failed to clear monitored regions.", e)
    }
}
