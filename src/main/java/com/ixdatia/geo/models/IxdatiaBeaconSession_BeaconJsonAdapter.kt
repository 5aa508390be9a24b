/*
 * Converts a Beacon to and from JSON with Moshi's streaming reader and writer. fromJson walks the
 * object once. It matches each key against the options table by index and hands the value to a
 * child adapter that the constructor got from the Moshi instance. Unknown keys are skipped, and
 * only after the object closes are the required fields checked and the Beacon built. toJson writes
 * all five keys in a fixed order through the same child adapters. Location is the only field that
 * may be absent or null.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class IxdatiaBeaconSession_BeaconJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IxdatiaBeaconSession.Beacon>() {
    /**
     * The order here must match the branches in fromJson, because selectName returns the position
     * of the matched key; for example "location" yields 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("proximity", "major", "minor",
            "location", "timestamp")

    /**
     * One Int adapter serves proximity, major and minor; the "proximity" string only labels the
     * lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "proximity")

    private val nullableLocationAdapter: JsonAdapter<IxdatiaBeaconSession.Beacon.Location?> =
            moshi.adapter(IxdatiaBeaconSession.Beacon.Location::class.java, emptySet(), "location")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "timestamp")

    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("IxdatiaBeaconSession.Beacon").append(')') }

    public override fun fromJson(reader: JsonReader): IxdatiaBeaconSession.Beacon {
        // These nullable locals record whether each key was seen. A null after the loop means the
        // key was missing, while an explicit JSON null for a required key throws at once in its
        // branch.
        var proximity: Int? = null
        var major: Int? = null
        var minor: Int? = null
        var location: IxdatiaBeaconSession.Beacon.Location? = null
        var timestamp: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> proximity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("proximity",
                        "proximity", reader)
                1 -> major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major",
                        "major", reader)
                2 -> minor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minor",
                        "minor", reader)
                // An explicit null and a missing "location" both leave location null, with no
                // error.
                3 -> location = nullableLocationAdapter.fromJson(reader)
                4 -> timestamp = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp", "timestamp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are only detected here, after the whole object is consumed; for
        // example {"proximity":1,"major":2,"timestamp":…} fails on minor.
        return IxdatiaBeaconSession.Beacon(
            proximity = proximity ?: throw Util.missingProperty("proximity", "proximity", reader),
            major = major ?: throw Util.missingProperty("major", "major", reader),
            minor = minor ?: throw Util.missingProperty("minor", "minor", reader),
            location = location,
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IxdatiaBeaconSession.Beacon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("proximity")
        intAdapter.toJson(writer, value_.proximity)
        writer.name("major")
        intAdapter.toJson(writer, value_.major)
        writer.name("minor")
        intAdapter.toJson(writer, value_.minor)
        writer.name("location")
        // The key is always written, and its value, including an absent location, goes through the
        // nullable location adapter.
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.name("timestamp")
        dateAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
