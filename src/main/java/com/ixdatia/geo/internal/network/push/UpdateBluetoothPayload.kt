/*
 * Carries a single Bluetooth-enabled flag, exchanged as a JSON object.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UpdateBluetoothPayload(
    val bluetoothEnabled: Boolean,
)
