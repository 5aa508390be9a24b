/*
 * Walks through the module as an app would. It starts a stub push API holding three regions and a
 * device, points the SDK at it, configures IxdatiaGeo and registers a listener. It then enables
 * location updates with the fine-location permission granted, and feeds simulated GPS fixes,
 * beacon events, a nearest-region query, a geocoder lookup, region clearing and location clearing.
 * Listener calls are posted to the main looper, so they print only when the test idles it. The
 * order matters: the base address and device come before anything that reaches the server, and
 * configure comes before calls that use its lateinit fields.
 */
package com.ixdatia.example

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.ixdatia.Ixdatia
import com.ixdatia.IxdatiaDevice
import com.ixdatia.geo.IxdatiaGeo
import com.ixdatia.geo.models.IxdatiaBeacon
import com.ixdatia.geo.models.IxdatiaLocation
import com.ixdatia.stubs.PushApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/**
 * The README's example: plays an app that uses the module, and the host's part (Robolectric stands
 * in for the device: its location manager and geocoder, the beacon scanner's calls).
 */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {
    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock and
     * elapsed-realtime times.
     */
    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = longitude
        it.time = System.currentTimeMillis()
        it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * Writes one region as the push API's JSON, with longitude first in the GeoJSON coordinates:
     * region("r-bru", …, 50.8467, 4.3525) gives [4.3525,50.8467].
     */
    private fun region(id: String, name: String, latitude: Double, longitude: Double) =
        """{"_id":"$id","name":"$name","geometry":{"type":"Point","coordinates":[$longitude,$latitude]},
            "timezone":"Europe/Brussels","timeZoneOffset":1.0}"""

    @Test
    fun run() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // use closes the server when the block ends, also when a step throws.
        PushApiServer().use { server ->
            server.addRegion(region("r-bru", "Brussels Grand-Place", 50.8467, 4.3525))
            server.addRegion(region("r-ant", "Antwerp Central", 51.2172, 4.4211))
            server.addRegion(region("r-ghe", "Ghent Belfry", 51.0536, 3.7253))
            // Gives the device a location on the server, so the prints around
            // enableLocationUpdates show the reset.
            server.addDevice("device-1", mapOf("latitude" to 50.0, "longitude" to 4.0, "country" to "BE"))

            // Must be set before any call that reaches the push API; IxdatiaRequest throws
            // IllegalStateException while it is null.
            Ixdatia.apiBaseUrl = server.baseUrl
            // Matches the id given to addDevice, so the module's requests address the device the
            // server holds.
            Ixdatia.device().currentDevice = IxdatiaDevice("device-1")
            // Sets the lateinit fields that enableLocationUpdates (the location manager) and the
            // beacon calls (local storage) read, so it comes first.
            IxdatiaGeo.configure(app)
            // Held in a local val because addListener keeps only a weak reference; this strong one
            // keeps it alive for the whole run.
            val listener = object : IxdatiaGeo.Listener {
                override fun onLocationUpdated(location: IxdatiaLocation) =
                    println("listener: location ${location.latitude}, ${location.longitude}")

                override fun onBeaconEntered(beacon: IxdatiaBeacon) = println("listener: entered beacon ${beacon.name}")

                override fun onBeaconExited(beacon: IxdatiaBeacon) = println("listener: exited beacon ${beacon.name}")
            }
            IxdatiaGeo.addListener(listener)

            // Granted before enableLocationUpdates, which requests platform updates that need this
            // permission.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            println("server location before enableLocationUpdates: ${server.location("device-1")}")
            IxdatiaGeo.enableLocationUpdates()
            println("server location after enableLocationUpdates: ${server.location("device-1")}")
            val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
            // The location listener sets lastKnownLocation at once, but the app's listener hears
            // of it only when the main looper runs the posted task.
            locationManager.simulateLocation(location(50.8503, 4.3517))
            // The updates are asked for every ten seconds at most.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            locationManager.simulateLocation(location(51.0543, 3.7174))
            // Runs the posted updates; lastKnownLocation now holds the second fix.
            shadowOf(Looper.getMainLooper()).idle()
            println("last known location: ${IxdatiaGeo.lastKnownLocation}")

            // Id "b-1", name "Front door", major 1, minor 7; triggers stays false and proximity
            // UNKNOWN.
            val beacon = IxdatiaBeacon("b-1", "Front door", 1, 7)
            // Entry adds the id to the stored set and exit removes it, so the set ends as it
            // began; both listener calls run at the idle below.
            IxdatiaGeo.beaconEntered(beacon)
            IxdatiaGeo.beaconExited(beacon)
            shadowOf(Looper.getMainLooper()).idle()

            // With three regions on the server, a limit of 2 returns only the two nearest.
            IxdatiaGeo.monitoredRegionsLimit = 2
            val nearest = IxdatiaGeo.fetchNearestRegions(location(51.0259, 4.4776))
            nearest.forEach {
                // The distance is truncated to whole meters by toInt; the coordinate is already in
                // latitude/longitude order.
                println("nearest region: ${it.name} at ${it.distance.toInt()} m, ${it.geometry.coordinate}")
            }

            // The !! assumes configure found a geocoder; the shadow is given one canned address to
            // return.
            shadowOf(IxdatiaGeo.geocoder!!).setFromLocation(
                listOf(Address(Locale.US).apply { setAddressLine(0, "Grote Markt 1, 1000 Brussels") })
            )
            IxdatiaGeo.getLocationAddresses(location(50.8467, 4.3525)).forEach {
                println("address: ${it.getAddressLine(0)}")
            }

            // Empties the stored monitored regions, entered regions and region sessions.
            IxdatiaGeo.clearRegions()
            println("regions cleared")

            // The !! relies on the simulated fixes above having set lastKnownLocation.
            val last = IxdatiaGeo.lastKnownLocation!!
            // Puts the last fix back on the server, which enableLocationUpdates had cleared, so
            // the clear below has something to remove.
            server.addDevice("device-1", mapOf("latitude" to last.latitude, "longitude" to last.longitude))
            println("server location before clearLocation: ${server.location("device-1")}")
            // Sends every location field as null, so the print after it shows them all null.
            IxdatiaGeo.clearLocation()
            println("server location after clearLocation: ${server.location("device-1")}")
        }
    }
}
