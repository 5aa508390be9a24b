/*
 * Converts a beacon Location of two doubles to and from JSON with Moshi's streaming API. fromJson
 * reads the object once and sends each recognised key, by its index in the options table, to a
 * shared Double adapter. Any other key is skipped, and the check that both coordinates were seen
 * happens only after the object closes. toJson writes latitude, then longitude. Both fields are
 * required, and a JSON null for either one throws.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IxdatiaBeaconSession_Beacon_LocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IxdatiaBeaconSession.Beacon.Location>() {
    /**
     * Index 0 is latitude and 1 is longitude; the branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * Both coordinates share this adapter; the "latitude" string only labels the lookup.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "latitude")

    public override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("IxdatiaBeaconSession.Beacon.Location")
            append(')') }

    public override fun fromJson(reader: JsonReader): IxdatiaBeaconSession.Beacon.Location {
        // Null here means the key has not been read yet, so a repeated key simply keeps its last
        // value.
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                        "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                        "longitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"latitude":1.5} passes the loop and then throws missingProperty for
        // longitude here.
        return IxdatiaBeaconSession.Beacon.Location(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IxdatiaBeaconSession.Beacon.Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
