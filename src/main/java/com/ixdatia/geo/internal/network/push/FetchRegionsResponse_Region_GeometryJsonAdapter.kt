/*
 * Converts a Geometry between JSON and its Kotlin type: a required "type" string and a required
 * flat list of doubles under "coordinates". fromJson accepts the two keys in any order and skips
 * any other key. It throws if either value is null or missing. toJson always writes "type" first,
 * then "coordinates".
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.internal.network.push.FetchRegionsResponse.Region.Geometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName")
public class FetchRegionsResponse_Region_GeometryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Geometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Unlike the three-level list in AdvancedGeometry, coordinates here is a single array such as
     * [1.0, 2.0]. A nested array is rejected, because its elements are not numbers.
     */
    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "coordinates")

    /**
     * 58 is the exact length of the result: 21 for the prefix, 36 for the type name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("FetchRegionsResponse.Region.Geometry").append(')') }

    /**
     * If a key appears twice, the later value wins, and neither key may hold a JSON null.
     */
    public override fun fromJson(reader: JsonReader): Geometry {
        var type: String? = null
        var coordinates: List<Double>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                1 -> coordinates = listOfDoubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coordinates", "coordinates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Geometry(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
                    reader)
        )
    }

    /**
     * Null is rejected here; wrap this adapter with nullSafe() to allow it.
     */
    public override fun toJson(writer: JsonWriter, value_: Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("coordinates")
        listOfDoubleAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }
}
