/*
 * Reverse-geocodes a location to at most one address. It returns an empty list when
 * IxdatiaGeo.geocoder is null.
 */
package com.ixdatia.geo

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun getLocationAddressesBody(location: Location): List<Address> {
    val geocoder = IxdatiaGeo.geocoder ?: return listOf()

    // From API 33 on, the listener-based overload is bridged into the coroutine with
    // suspendCoroutine. The callback resumes it with either the addresses or an exception.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCoroutine { continuation ->
            geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1,
                object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: List<Address>) {
                        continuation.resume(addresses)
                    }

                    override fun onError(errorMessage: String?) {
                        // A null error message gives an Exception whose message is null.
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    } else {
        // Older API levels call the blocking overload, and a null result is turned into an empty
        // list.
        @Suppress("DEPRECATION")
        geocoder.getFromLocation(
            location.latitude,
            location.longitude,
            1,
        ) ?: emptyList()
    }
}
