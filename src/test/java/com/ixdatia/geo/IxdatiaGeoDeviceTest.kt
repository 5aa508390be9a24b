/*
 * Robolectric tests of IxdatiaGeo's device-facing side: listener delivery of location and beacon
 * events, the stored entered-beacon set, region clearing, the reset in enableLocationUpdates, and
 * geocoder lookups. Before each test, configure drops earlier listeners and the current device,
 * then adds one recording listener whose calls land in heard as strings. Listener calls are posted
 * to the main looper, so assertions on heard come after idleMainLooper().
 */
package com.ixdatia.geo

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.ixdatia.Ixdatia
import com.ixdatia.IxdatiaDevice
import com.ixdatia.geo.internal.network.push.RegionSessionPayload
import com.ixdatia.geo.models.IxdatiaBeacon
import com.ixdatia.geo.models.IxdatiaLocation
import com.ixdatia.geo.models.IxdatiaRegion
import com.ixdatia.stubs.PushApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class IxdatiaGeoDeviceTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Listener calls in the order they ran, such as "entered b1".
     */
    private val heard = mutableListOf<String>()
    private val listener = object : IxdatiaGeo.Listener {
        override fun onLocationUpdated(location: IxdatiaLocation) {
            heard += "location ${location.latitude},${location.longitude}"
        }

        override fun onBeaconEntered(beacon: IxdatiaBeacon) {
            heard += "entered ${beacon.id}"
        }

        override fun onBeaconExited(beacon: IxdatiaBeacon) {
            heard += "exited ${beacon.id}"
        }
    }
    /**
     * Id "r1", name "Home", a point at 50.0, 4.0, no description, reference key, polygon or major,
     * distance 0, zone Europe/Brussels with offset 1.
     */
    private val region = IxdatiaRegion(
        "r1", "Home", null, null, IxdatiaRegion.Geometry("Point", IxdatiaRegion.Coordinate(50.0, 4.0)),
        null, null, 0.0, "Europe/Brussels", 1.0,
    )
    /**
     * Id "b1", name "Door", major 1, minor 2.
     */
    private val beacon = IxdatiaBeacon("b1", "Door", 1, 2)

    @Before
    fun configure() {
        // listeners lives on a process-wide object, so clearing it keeps one test's listeners from
        // hearing another test's events.
        IxdatiaGeo.listeners.clear()
        // No device by default; tests that reach the server set one themselves.
        Ixdatia.device().currentDevice = null
        IxdatiaGeo.configure(application)
        IxdatiaGeo.addListener(listener)
    }

    private fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Puts one entry in each of the four stored values, so a test can see which of them an
     * operation empties.
     */
    private fun storeRegionsAndBeacons() = with(IxdatiaGeo.localStorage) {
        monitoredRegions = mapOf(region.id to region)
        enteredRegions = setOf(region.id)
        regionSessions = mapOf(region.id to RegionSessionPayload(region.id, Date(0), null, mutableListOf()))
        enteredBeacons = setOf(beacon.id)
    }

    /**
     * With true, each of the four values must be non-empty; with false, each must be empty.
     */
    private fun assertRegionsAndBeaconsStored(stored: Boolean) = with(IxdatiaGeo.localStorage) {
        assertEquals(stored, monitoredRegions.isNotEmpty())
        assertEquals(stored, enteredRegions.isNotEmpty())
        assertEquals(stored, regionSessions.isNotEmpty())
        assertEquals(stored, enteredBeacons.isNotEmpty())
    }

    @Test
    fun locationUpdatesReachEveryLiveListener() = runBlocking {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A second listener that delegates to listener would record every update twice. Clearing
        // its weak reference mimics a garbage-collected listener, and the single "location" entry
        // expected below shows it is skipped.
        IxdatiaGeo.addListener(object : IxdatiaGeo.Listener by listener {})
        IxdatiaGeo.listeners.last().clear()

        IxdatiaGeo.enableLocationUpdates()
        val locationManager = application.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.85
            longitude = 4.35
        })
        // Runs the update posted by the location listener.
        idleMainLooper()

        assertEquals(listOf("location 50.85,4.35"), heard)
        assertEquals(50.85, IxdatiaGeo.lastKnownLocation!!.latitude, 0.0)
    }

    @Test
    fun beaconEventsReachListenersAndTheEnteredSetFollows() {
        // b1 enters, b2 enters and b1 exits, which leaves {"b2"} stored; the calls reach the
        // listener in posting order.
        IxdatiaGeo.beaconEntered(beacon)
        IxdatiaGeo.beaconEntered(beacon.copy(id = "b2"))
        IxdatiaGeo.beaconExited(beacon)
        idleMainLooper()

        assertEquals(listOf("entered b1", "entered b2", "exited b1"), heard)
        assertEquals(setOf("b2"), IxdatiaGeo.localStorage.enteredBeacons)

        // clearBeacons replaces the stored set with an empty one.
        IxdatiaGeo.clearBeacons()
        assertEquals(setOf<String>(), IxdatiaGeo.localStorage.enteredBeacons)
    }

    @Test
    fun aListenerAddedDuringAnEventHearsTheNextOne() {
        // Delegates every call to listener except onBeaconEntered, so this listener records exits
        // but not entries, and each entry it hears adds listener once more.
        IxdatiaGeo.addListener(object : IxdatiaGeo.Listener by listener {
            override fun onBeaconEntered(beacon: IxdatiaBeacon) = IxdatiaGeo.addListener(listener)
        })

        IxdatiaGeo.beaconEntered(beacon)
        IxdatiaGeo.beaconExited(beacon)
        // Both events are posted before the idle; the entry runs first and adds the listener
        // before the exit is delivered.
        idleMainLooper()

        // The first listener, the one that adds, and the added one (which missed the entry).
        assertEquals(listOf("entered b1", "exited b1", "exited b1", "exited b1"), heard)
    }

    @Test
    fun clearRegionsEmptiesStoredRegionsAndSessions() = runBlocking {
        storeRegionsAndBeacons()

        // Only the three region values are checked; entered beacons are not asserted here.
        IxdatiaGeo.clearRegions()

        assertEquals(mapOf<String, IxdatiaRegion>(), IxdatiaGeo.localStorage.monitoredRegions)
        assertEquals(setOf<String>(), IxdatiaGeo.localStorage.enteredRegions)
        assertEquals(mapOf<String, RegionSessionPayload>(), IxdatiaGeo.localStorage.regionSessions)
    }

    @Test
    fun enablingUpdatesResetsLocationRegionsAndBeacons() = runBlocking {
        PushApiServer().use { server ->
            server.addDevice("device-1", mapOf("latitude" to 50.85, "country" to "BE"))
            Ixdatia.apiBaseUrl = server.baseUrl
            Ixdatia.device().currentDevice = IxdatiaDevice("device-1")
            // The internal setter lets the test plant a location that the reset must remove.
            IxdatiaGeo.lastKnownLocation = IxdatiaLocation(1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, Date(0))
            storeRegionsAndBeacons()

            IxdatiaGeo.enableLocationUpdates()

            assertNull(IxdatiaGeo.lastKnownLocation)
            // Every field the server holds for the device is null after the reset.
            assertEquals(setOf(null), server.location("device-1")!!.values.toSet())
            assertRegionsAndBeaconsStored(false)
        }
    }

    @Test
    fun enablingUpdatesWithoutADeviceLogsAndKeepsRegionsAndBeacons() = runBlocking {
        // No device is set, so the location clear inside enableLocationUpdates fails.
        storeRegionsAndBeacons()

        // The failure does not escape enableLocationUpdates; it is logged instead, and the stored
        // regions and beacons survive it.
        IxdatiaGeo.enableLocationUpdates()

        assertRegionsAndBeaconsStored(true)
        // single() also checks that exactly one line was logged under the module's tag.
        val logged = ShadowLog.getLogsForTag("IxdatiaGeo").single()
        assertEquals("Failed to clear the device location.", logged.msg)
        assertTrue(logged.throwable is IllegalStateException)
    }

    @Test
    fun addressesComeFromTheGeocoder() = runBlocking {
        val location = Location("gps").apply {
            latitude = 50.85
            longitude = 4.35
        }
        // Two canned answers, so the test can see how many come back.
        val addresses = listOf("Grand-Place", "Rue Neuve").map { Address(Locale.US).apply { setAddressLine(0, it) } }
        shadowOf(IxdatiaGeo.geocoder!!).setFromLocation(addresses)
        // The body asks the geocoder for one address, so only the first one comes back.
        assertEquals(listOf("Grand-Place"), IxdatiaGeo.getLocationAddresses(location).map { it.getAddressLine(0) })

        // Makes the shadow geocoder fail. The lambda is not a suspend function, so runBlocking is
        // needed inside assertThrows.
        shadowOf(IxdatiaGeo.geocoder!!).setErrorMessage("service unavailable")
        assertEquals("service unavailable",
            assertThrows(Exception::class.java) { runBlocking { IxdatiaGeo.getLocationAddresses(location) } }.message)

        // With no geocoder, as on a device where none is present, the lookup returns an empty list
        // instead of failing.
        IxdatiaGeo.geocoder = null
        assertEquals(listOf<Address>(), IxdatiaGeo.getLocationAddresses(location))
    }
}
