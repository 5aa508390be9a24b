/*
 * Converts IxdatiaRegion.Geometry to and from a JSON object with "type" and "coordinate" fields
 * using Moshi. Reading matches each name against a prebuilt options table and hands the value to a
 * field adapter. It holds results in local nullables and builds the Geometry only after the object
 * closes. Writing emits both fields in fixed order and rejects a null value.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IxdatiaRegion_GeometryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IxdatiaRegion.Geometry>() {
    /**
     * selectName returns each name's index in this list, so the order must match the 0 and 1
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "coordinate",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    private val coordinateAdapter: JsonAdapter<IxdatiaRegion.Coordinate> =
        moshi.adapter(IxdatiaRegion.Coordinate::class.java, emptySet(), "coordinate")

    override fun toString(): String {
        // The capacity of 44 is the exact length of the resulting string.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("IxdatiaRegion.Geometry").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): IxdatiaRegion.Geometry {
        var type: String? = null
        var coordinate: IxdatiaRegion.Coordinate? = null
        reader.beginObject()
        // If a name repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent field fails only after
                // endObject.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> coordinate = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinate", "coordinate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IxdatiaRegion.Geometry(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordinate", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: IxdatiaRegion.Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // These names are written literally rather than taken from options, so renaming a field
        // means changing both places.
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("coordinate")
        coordinateAdapter.toJson(writer, value_.coordinate)
        writer.endObject()
    }
}
