/*
 * The push API's beacon list, parsed by a Moshi-generated adapter; each beacon has its _id, name,
 * major, minor and triggers flag.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FetchBeaconsResponse(
    val beacons: List<Beacon>,
) {
    @JsonClass(generateAdapter = true)
    data class Beacon(
        val _id: String,
        val name: String,
        val major: Int,
        val minor: Int,
        val triggers: Boolean,
    )
}
