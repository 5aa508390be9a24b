/*
 * Wipes the current device's location on the server with a PUT to its push record, setting every
 * location and authorization field to null. It throws IllegalStateException when there is no
 * current device.
 */
package com.ixdatia.geo

import com.ixdatia.Ixdatia
import com.ixdatia.geo.internal.network.push.UpdateDeviceLocationPayload
import com.ixdatia.internal.network.request.IxdatiaRequest

internal suspend fun clearLocationBody() {
    val device = Ixdatia.device().currentDevice
        ?: throw IllegalStateException(
            "Cannot update location authorization state without a device."
        )

    // Clear the location by passing null to all location related fields
    val payload = UpdateDeviceLocationPayload(
        latitude = null,
        longitude = null,
        altitude = null,
        locationAccuracy = null,
        speed = null,
        course = null,
        country = null,
        locationServicesAuthStatus = null,
        locationServicesAccuracyAuth = null,
    )

    // The call suspends until the response arrives, but the response value is discarded.
    IxdatiaRequest.Builder()
        .put("/push/${device.id}", payload)
        .response()
}
