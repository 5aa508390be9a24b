package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonClass

/**
 * The device's location fields sent to the push API; a null field clears it there.
 */
@JsonClass(generateAdapter = true)
internal data class UpdateDeviceLocationPayload(
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val locationAccuracy: Double?,
    val speed: Double?,
    val course: Double?,
    val country: String?,
    val locationServicesAuthStatus: String?,
    val locationServicesAccuracyAuth: String?,
)
