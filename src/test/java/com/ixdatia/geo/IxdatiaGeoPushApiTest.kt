/*
 * Tests the module's calls to the push API against a stub server, which is created per test
 * instance and closed after each test. They cover clearing the device's location and fetching the
 * nearest regions. configure points the SDK at the server and registers device-1, holding every
 * location field in held, so a clear can be checked field by field.
 */
package com.ixdatia.geo

import android.location.Location
import com.ixdatia.Ixdatia
import com.ixdatia.IxdatiaDevice
import com.ixdatia.geo.models.IxdatiaRegion
import com.ixdatia.internal.network.request.IxdatiaRequest
import com.ixdatia.stubs.PushApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxdatiaGeoPushApiTest {
    private val server = PushApiServer()
    /**
     * Holds one value for each of the nine fields the location payload sends.
     */
    private val held = mapOf(
        "latitude" to 50.85, "longitude" to 4.35, "altitude" to 56.0, "locationAccuracy" to 5.0,
        "speed" to 1.0, "course" to 90.0, "country" to "BE",
        "locationServicesAuthStatus" to "always", "locationServicesAccuracyAuth" to "full",
    )

    @Before
    fun configure() {
        IxdatiaGeo.configure(RuntimeEnvironment.getApplication())
        Ixdatia.apiBaseUrl = server.baseUrl
        Ixdatia.device().currentDevice = IxdatiaDevice("device-1")
        server.addDevice("device-1", held)
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun clearLocationNullsEveryLocationFieldOnTheServer() = runBlocking {
        IxdatiaGeo.clearLocation()

        // mapValues keeps every key and nulls its value, so the server must still list each field,
        // now as null.
        assertEquals(held.mapValues { null }, server.location("device-1"))
    }

    @Test
    fun clearLocationFailsWithoutADeviceOrForADeviceTheServerDoesNotHold() {
        Ixdatia.device().currentDevice = null
        // With no device the call throws, and the server's data stays as it was.
        assertThrows(IllegalStateException::class.java) { runBlocking { IxdatiaGeo.clearLocation() } }
        assertEquals(held, server.location("device-1"))

        // An unknown id does reach the server, which answers 404; the code surfaces on
        // HttpException.
        Ixdatia.device().currentDevice = IxdatiaDevice("unknown")
        val error = assertThrows(IxdatiaRequest.HttpException::class.java) {
            runBlocking { IxdatiaGeo.clearLocation() }
        }
        assertEquals(404, error.code)
    }

    @Test
    fun fetchNearestRegionsReturnsTheNearestInOrderUpToTheLimit() = runBlocking {
        // Brussels, Antwerp, Ghent, Paris: from Lier, Antwerp is nearest, then Brussels.
        server.addRegion(region("bru", 50.8467, 4.3525, polygon = true))
        // Regions are added out of distance order, so the order of the result must come from the
        // fetch.
        server.addRegion(region("par", 48.8566, 2.3522))
        server.addRegion(region("ant", 51.2194, 4.4025))
        server.addRegion(region("ghe", 51.0543, 3.7174))
        // With four regions stored, a limit of 2 leaves out Ghent and Paris.
        IxdatiaGeo.monitoredRegionsLimit = 2

        val regions = IxdatiaGeo.fetchNearestRegions(Location("gps").apply { latitude = 51.1313; longitude = 4.5700 })

        assertEquals(listOf("ant", "bru"), regions.map { it.id })
        val brussels = regions[1]
        // GeoJSON [4.3525,50.8467] comes back as latitude 50.8467, longitude 4.3525.
        assertEquals(IxdatiaRegion.Coordinate(latitude = 50.8467, longitude = 4.3525), brussels.geometry.coordinate)
        assertEquals("Europe/Brussels", brussels.timeZone)
        // The outer ring [[4.35,50.84],[4.35,50.85],[4.36,50.85]] is converted pair by pair into
        // latitude/longitude order.
        assertEquals(
            listOf(IxdatiaRegion.Coordinate(50.84, 4.35), IxdatiaRegion.Coordinate(50.85, 4.35), IxdatiaRegion.Coordinate(50.85, 4.36)),
            brussels.advancedGeometry!!.coordinates,
        )
        // The distance is in meters; from Lier, Brussels must be within 1 km of 35 km.
        assertEquals(35_000.0, brussels.distance, 1_000.0)
    }

    /**
     * Builds a region's JSON in GeoJSON order. With polygon set, an advancedGeometry field is
     * added; it starts with a comma so it joins the fields before the closing brace.
     */
    private fun region(id: String, latitude: Double, longitude: Double, polygon: Boolean = false): String {
        val advanced = if (polygon) {
            ""","advancedGeometry":{"type":"Polygon","coordinates":[[[4.35,50.84],[4.35,50.85],[4.36,50.85]]]}"""
        } else {
            ""
        }
        return """{"_id":"$id","name":"$id","geometry":{"type":"Point","coordinates":[$longitude,$latitude]},
            "timezone":"Europe/Brussels","timeZoneOffset":1.0$advanced}"""
    }
}
