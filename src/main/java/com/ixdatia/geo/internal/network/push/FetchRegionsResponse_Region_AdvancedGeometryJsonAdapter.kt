/*
 * Converts an AdvancedGeometry between JSON and its Kotlin type: a "type" string and a three-level
 * nested list of doubles under "coordinates". Both are required. fromJson collects them into
 * nullable locals, skips unknown keys and throws if either never appeared. toJson writes them back
 * in that order.
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.internal.network.push.FetchRegionsResponse.Region.AdvancedGeometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName")
public class FetchRegionsResponse_Region_AdvancedGeometryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvancedGeometry>() {
    /**
     * Index 0 is "type" and index 1 is "coordinates", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Three nested List types give an adapter for arrays shaped like [[[1.0, 2.0], [3.0, 4.0]]].
     * The boxed Double is used because a type argument cannot be primitive.
     */
    private val listOfListOfListOfDoubleAdapter: JsonAdapter<List<List<List<Double>>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType))),
            emptySet(), "coordinates")

    /**
     * 66 is the exact length of the result: 21 for the prefix, 44 for the type name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(66) {
            append("GeneratedJsonAdapter(").append("FetchRegionsResponse.Region.AdvancedGeometry").append(')') }

    public override fun fromJson(reader: JsonReader): AdvancedGeometry {
        var type: String? = null
        var coordinates: List<List<List<Double>>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // An explicit null for coordinates fails here, while an empty array is accepted
                // and gives an empty list.
                1 -> coordinates = listOfListOfListOfDoubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("coordinates", "coordinates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // type is checked before coordinates, so an object missing both reports "type".
        return AdvancedGeometry(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
                    reader)
        )
    }

    /**
     * Null is rejected here; wrap this adapter with nullSafe() to write it.
     */
    public override fun toJson(writer: JsonWriter, value_: AdvancedGeometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("coordinates")
        listOfListOfListOfDoubleAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }
}
