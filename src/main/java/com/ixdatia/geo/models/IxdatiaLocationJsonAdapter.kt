/*
 * Converts IxdatiaLocation to and from a JSON object with eight named fields. Seven numbers go
 * through one shared Double adapter and the timestamp through a Date adapter, both taken from the
 * Moshi instance. fromJson matches each name against a fixed options table, keeps values in
 * nullable locals, and builds the object only after the whole JSON object is read. toJson writes
 * the same eight names in the same order.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class IxdatiaLocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IxdatiaLocation>() {
    /**
     * A name's position here is the index selectName returns, and each when branch in fromJson
     * relies on it; for example "speed" is position 4. Reordering this list without the branches
     * would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude",
            "longitude", "altitude", "course", "speed", "horizontalAccuracy", "verticalAccuracy",
            "timestamp")

    /**
     * This one Double adapter serves all seven numeric fields, not only latitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "latitude")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "timestamp")

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("IxdatiaLocation").append(')')
    }

    /**
     * If a key appears twice, the later value overwrites the earlier one, because each branch
     * simply reassigns its local.
     */
    public override fun fromJson(reader: JsonReader): IxdatiaLocation {
        var latitude: Double? = null
        var longitude: Double? = null
        var altitude: Double? = null
        var course: Double? = null
        var speed: Double? = null
        var horizontalAccuracy: Double? = null
        var verticalAccuracy: Double? = null
        var timestamp: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once rather than treated as absent, because
                // every field of IxdatiaLocation is non-null.
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                2 -> altitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude", "altitude", reader)
                3 -> course = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("course", "course", reader)
                4 -> speed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader)
                5 -> horizontalAccuracy = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
                6 -> verticalAccuracy = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalAccuracy", "verticalAccuracy", reader)
                7 -> timestamp = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A -1 from selectName leaves the name unconsumed, so the name and its value
                    // are both skipped here. Otherwise the next loop pass would read the value as
                    // if it were a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared fails here with missingProperty, unlike an explicit null,
        // which fails inside the loop. Arguments are checked in the order written, so
        // {"latitude":1.0} alone reports longitude as missing.
        return IxdatiaLocation(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            altitude = altitude ?: throw Util.missingProperty("altitude", "altitude", reader),
            course = course ?: throw Util.missingProperty("course", "course", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
            horizontalAccuracy = horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
            verticalAccuracy = verticalAccuracy ?: throw Util.missingProperty("verticalAccuracy", "verticalAccuracy", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IxdatiaLocation?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight fields are always written, in the same order as the options table.
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("altitude")
        doubleAdapter.toJson(writer, value_.altitude)
        writer.name("course")
        doubleAdapter.toJson(writer, value_.course)
        writer.name("speed")
        doubleAdapter.toJson(writer, value_.speed)
        writer.name("horizontalAccuracy")
        doubleAdapter.toJson(writer, value_.horizontalAccuracy)
        writer.name("verticalAccuracy")
        doubleAdapter.toJson(writer, value_.verticalAccuracy)
        writer.name("timestamp")
        dateAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
