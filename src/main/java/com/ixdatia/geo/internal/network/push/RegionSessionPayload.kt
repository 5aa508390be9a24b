/*
 * Holds one region session for JSON exchange: region ID, start time, optional end time, and the
 * collected locations.
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.models.IxdatiaLocation
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal data class RegionSessionPayload(
    val regionId: String,
    val start: Date,
    val end: Date?,
    val locations: MutableList<IxdatiaLocation>,
)
