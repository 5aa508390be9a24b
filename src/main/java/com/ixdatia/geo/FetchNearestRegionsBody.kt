/*
 * Asks the server for the regions near a location, capped at monitoredRegionsLimit, and converts
 * each one to an IxdatiaRegion.
 */
package com.ixdatia.geo

import android.location.Location
import com.ixdatia.geo.internal.network.push.FetchRegionsResponse
import com.ixdatia.geo.models.IxdatiaRegion
import com.ixdatia.internal.network.request.IxdatiaRequest

internal suspend fun fetchNearestRegionsBody(location: Location): List<IxdatiaRegion> {
    val response = IxdatiaRequest.Builder()
        .get("/region/bylocation/${location.latitude}/${location.longitude}")
        .query("limit", IxdatiaGeo.monitoredRegionsLimit.toString())
        .responseDecodable(FetchRegionsResponse::class)

    // Regions stay in the order the server returned them.
    return response.regions.map { it.toModel() }
}
