/*
 * Pairs a device ID with a region name for JSON exchange.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RegionTriggerPayload(
    val deviceID: String,
    val region: String,
)
