/*
 * Checks that the geo models and push payloads survive JSON, Parcel and local storage round trips
 * through the SDK's shared Moshi instance. Each test builds a value, writes it out, reads it back
 * and compares by equality. Tests also check that missing or null required fields raise
 * JsonDataException, while absent optional fields take their defaults. Robolectric supplies the
 * Android Location, Parcel and application context that the models and LocalStorage need.
 */
package com.ixdatia.geo

import android.location.Location
import android.os.Parcel
import com.ixdatia.Ixdatia
import com.ixdatia.geo.internal.network.push.FetchBeaconsResponse
import com.ixdatia.geo.internal.network.push.FetchRegionsResponse
import com.ixdatia.geo.internal.network.push.RegionSessionPayload
import com.ixdatia.geo.internal.network.push.UpdateDeviceLocationPayload
import com.ixdatia.geo.models.IxdatiaBeacon
import com.ixdatia.geo.models.IxdatiaBeaconSession
import com.ixdatia.geo.models.IxdatiaLocation
import com.ixdatia.geo.models.IxdatiaRegion
import com.ixdatia.internal.getMoshi
import com.squareup.moshi.JsonDataException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ModelsJsonTest {
    /**
     * Every adapter below comes from this one instance, so date and default handling are the same
     * across all tests.
     */
    private val moshi = Ixdatia.getMoshi()

    private fun platformLocation() = Location("gps").apply {
        latitude = 50.8503
        longitude = 4.3517
        altitude = 56.0
        bearing = 90f
        speed = 1.5f
        accuracy = 4f
        verticalAccuracyMeters = 3f
        time = 1_700_000_000_000
    }

    @Test
    fun locationComesFromThePlatformAndRoundTripsThroughJsonAndParcel() {
        val location = IxdatiaLocation(platformLocation())
        assertEquals(IxdatiaLocation(50.8503, 4.3517, 56.0, 90.0, 1.5, 4.0, 3.0, Date(1_700_000_000_000)), location)

        val json = location.toJson()
        // The timestamp is written as an ISO-8601 UTC string with milliseconds, not as an epoch
        // number.
        assertEquals("2023-11-14T22:13:20.000Z", json.getString("timestamp"))
        assertEquals(location, IxdatiaLocation.fromJson(json))

        val parcel = Parcel.obtain()
        parcel.writeParcelable(location, 0)
        // Writing leaves the position at the end of the data, so it must be rewound before reading
        // or the read finds nothing.
        parcel.setDataPosition(0)
        assertEquals(location, parcel.readParcelable(IxdatiaLocation::class.java.classLoader, IxdatiaLocation::class.java))
        parcel.recycle()
    }

    @Test
    fun locationRefusesAMissingOrNullField() {
        val missing = IxdatiaLocation(platformLocation()).toJson().apply { remove("speed") }
        // The message names the field and the JSON path, where "$" is the document root.
        assertEquals("Required value 'speed' missing at $",
            assertThrows(JsonDataException::class.java) { IxdatiaLocation.fromJson(missing) }.message)

        // An explicit JSON null is refused just like a missing key.
        val nulled = IxdatiaLocation(platformLocation()).toJson().put("latitude", JSONObject.NULL)
        assertThrows(JsonDataException::class.java) { IxdatiaLocation.fromJson(nulled) }
    }

    @Test
    fun regionWithAdvancedGeometryIsKeptAsJsonInLocalStorage() {
        val region = IxdatiaRegion(
            id = "r1", name = "Grand-Place", description = null, referenceKey = "gp",
            geometry = IxdatiaRegion.Geometry("Point", IxdatiaRegion.Coordinate(50.8467, 4.3525)),
            advancedGeometry = IxdatiaRegion.AdvancedGeometry(
                "Polygon",
                listOf(IxdatiaRegion.Coordinate(50.84, 4.35), IxdatiaRegion.Coordinate(50.85, 4.36)),
            ),
            major = 7, distance = 12.5, timeZone = "Europe/Brussels", timeZoneOffset = 1.0,
        )
        val storage = LocalStorage(RuntimeEnvironment.getApplication())
        storage.monitoredRegions = mapOf(region.id to region)

        // A fresh LocalStorage instance reads what the first one wrote, so this proves the map was
        // persisted and not only held in memory.
        assertEquals(mapOf("r1" to region), LocalStorage(RuntimeEnvironment.getApplication()).monitoredRegions)
        assertEquals(
            """{"type":"Polygon","coordinates":[{"latitude":50.84,"longitude":4.35},{"latitude":50.85,"longitude":4.36}]}""",
            moshi.adapter(IxdatiaRegion.AdvancedGeometry::class.java).toJson(region.advancedGeometry),
        )
    }

    @Test
    fun beaconTakesItsDefaultsOnlyForAbsentFields() {
        val adapter = moshi.adapter(IxdatiaBeacon::class.java)

        val bare = adapter.fromJson("""{"id":"b1","name":"Door","major":1}""")!!
        // Absent minor, triggers and proximity become null, false and UNKNOWN.
        assertEquals(IxdatiaBeacon("b1", "Door", 1, null, false, IxdatiaBeacon.Proximity.UNKNOWN), bare)

        val full = adapter.fromJson("""{"id":"b1","name":"Door","major":1,"minor":2,"triggers":true,"proximity":"NEAR"}""")!!
        assertEquals(IxdatiaBeacon("b1", "Door", 1, 2, true, IxdatiaBeacon.Proximity.NEAR), full)
        assertEquals(full, adapter.fromJson(adapter.toJson(full)))

        // major has no default, so leaving it out fails.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"id":"b1","name":"Door"}""") }
        // Sending proximity as null fails, even though leaving it out would give UNKNOWN.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"id":"b1","name":"Door","major":1,"proximity":null}""") }
    }

    @Test
    fun beaconSessionBeaconKeepsANullLocation() {
        val adapter = moshi.adapter(IxdatiaBeaconSession.Beacon::class.java)
        val beacon = IxdatiaBeaconSession.Beacon(2, 1, 3, null, Date(0))

        val json = adapter.toJson(beacon)
        // The null location key is left out entirely, because this adapter does not serialize
        // nulls; Date(0) becomes the epoch string.
        assertEquals("""{"proximity":2,"major":1,"minor":3,"timestamp":"1970-01-01T00:00:00.000Z"}""", json)
        assertEquals(beacon, adapter.fromJson(json))

        val located = beacon.copy(location = IxdatiaBeaconSession.Beacon.Location(50.0, 4.0))
        assertEquals(located, adapter.fromJson(adapter.toJson(located)))
    }

    @Test
    fun pushPayloadsAndResponsesReadAndWrite() {
        val cleared = UpdateDeviceLocationPayload(null, null, null, null, null, null, null, null, null)
        val payloadAdapter = moshi.adapter(UpdateDeviceLocationPayload::class.java)
        // serializeNulls forces all nine null properties to appear as keys.
        assertEquals(9, JSONObject(payloadAdapter.serializeNulls().toJson(cleared)).length())
        // An empty object reads back as all nulls, so every field is optional.
        assertEquals(cleared, payloadAdapter.fromJson("{}"))

        val session = RegionSessionPayload("r1", Date(0), null, mutableListOf())
        val sessionAdapter = moshi.adapter(RegionSessionPayload::class.java)
        assertEquals(session, sessionAdapter.fromJson(sessionAdapter.toJson(session)))

        // "_id" maps to id, and the unknown "extra" key is ignored rather than rejected.
        val regions = moshi.adapter(FetchRegionsResponse::class.java).fromJson(
            """{"regions":[{"_id":"r1","name":"A","geometry":{"type":"Point","coordinates":[4.35,50.85]},
               "distance":3.0,"timezone":"Europe/Brussels","timeZoneOffset":1.0,"extra":true}]}"""
        )!!
        assertNull(regions.regions.single().advancedGeometry)
        // Wire coordinates are GeoJSON order, longitude first, then latitude.
        assertEquals(listOf(4.35, 50.85), regions.regions.single().geometry.coordinates)

        val beacons = moshi.adapter(FetchBeaconsResponse::class.java)
        assertEquals(
            FetchBeaconsResponse.Beacon("b1", "Door", 1, 2, true),
            beacons.fromJson("""{"beacons":[{"_id":"b1","name":"Door","major":1,"minor":2,"triggers":true}]}""")!!.beacons.single(),
        )
        // In this response type triggers is required, unlike IxdatiaBeacon, where it defaults to
        // false.
        assertThrows(JsonDataException::class.java) {
            beacons.fromJson("""{"beacons":[{"_id":"b1","name":"Door","major":1,"minor":2}]}""")
        }
    }
}
