/*
 * Converts a beacon-list response between JSON and FetchBeaconsResponse with Moshi. Reading
 * matches only the "beacons" key and hands its array to a list adapter for Beacon elements. Any
 * other key is skipped. Writing emits that single key through the same list adapter.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FetchBeaconsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchBeaconsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("beacons")

    /**
     * Resolved once at construction, and each element is parsed by whichever adapter the Moshi
     * instance supplies for Beacon.
     */
    private val listOfBeaconAdapter: JsonAdapter<List<FetchBeaconsResponse.Beacon>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                FetchBeaconsResponse.Beacon::class.java,
            ),
            emptySet(),
            "beacons",
        )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FetchBeaconsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchBeaconsResponse {
        var beacons: List<FetchBeaconsResponse.Beacon>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "beacons" throws instead of being stored, and a
                // repeated key overwrites the earlier list.
                0 -> beacons = listOfBeaconAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "beacons",
                    "beacons",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, beacons is still null here and construction fails with a
        // missing-property error. So {} is rejected, while {"beacons": []} yields an empty list.
        return FetchBeaconsResponse(
            beacons = beacons ?: throw Util.missingProperty(
                "beacons",
                "beacons",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchBeaconsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("beacons")
        this.listOfBeaconAdapter.toJson(writer, value_.beacons)
        writer.endObject()
    }
}
