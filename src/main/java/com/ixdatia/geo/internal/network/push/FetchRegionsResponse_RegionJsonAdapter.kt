/*
 * Converts a Region between a JSON object and its Kotlin type with Moshi, handing the nested
 * geometry values to adapters taken from the given Moshi instance. fromJson reads each key once,
 * matches it against a fixed name table and keeps values in nullable locals. Only after the
 * closing brace does it check that the required values were seen. Six properties are required, and
 * four (description, referenceKey, advancedGeometry, major) may be null or absent. toJson writes
 * all ten keys back in one fixed order.
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.internal.network.push.FetchRegionsResponse.Region
import com.ixdatia.geo.internal.network.push.FetchRegionsResponse.Region.AdvancedGeometry
import com.ixdatia.geo.internal.network.push.FetchRegionsResponse.Region.Geometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ClassName")
public class FetchRegionsResponse_RegionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Region>() {
    /**
     * Each name's position here is the index selectName returns, so the branches in fromJson
     * depend on this order. Moving a name without renumbering its branch would store its value in
     * the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "name",
            "description", "referenceKey", "geometry", "advancedGeometry", "major", "distance",
            "timezone", "timeZoneOffset")

    /**
     * This one String adapter serves _id, name and timezone, even though it is requested under
     * "_id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val geometryAdapter: JsonAdapter<Geometry> = moshi.adapter(Geometry::class.java,
            emptySet(), "geometry")

    private val nullableAdvancedGeometryAdapter: JsonAdapter<AdvancedGeometry?> =
            moshi.adapter(AdvancedGeometry::class.java, emptySet(), "advancedGeometry")

    /**
     * javaObjectType asks for the boxed Integer adapter, so major can hold a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "major")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "distance")

    /**
     * 49 is the exact length of the result: 21 characters for the prefix, 27 for the type name and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("FetchRegionsResponse.Region").append(')') }

    /**
     * Every local starts as null, so after the loop a null required value means its key never
     * appeared. A repeated key overwrites the earlier value.
     */
    public override fun fromJson(reader: JsonReader): Region {
        var _id: String? = null
        var name: String? = null
        var description: String? = null
        var referenceKey: String? = null
        var geometry: Geometry? = null
        var advancedGeometry: AdvancedGeometry? = null
        var major: Int? = null
        var distance: Double? = null
        var timezone: String? = null
        var timeZoneOffset: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required property given as an explicit JSON null fails here with
                // unexpectedNull. A key that is absent altogether fails later with
                // missingProperty.
                0 -> _id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id",
                            reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> referenceKey = nullableStringAdapter.fromJson(reader)
                4 -> geometry = geometryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "geometry", "geometry", reader)
                5 -> advancedGeometry = nullableAdvancedGeometryAdapter.fromJson(reader)
                6 -> major = nullableIntAdapter.fromJson(reader)
                7 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "distance", "distance", reader)
                8 -> timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timezone", "timezone", reader)
                9 -> timeZoneOffset = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeZoneOffset", "timeZoneOffset", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is consumed before the value so that the reader ends up on the next
                    // key. Unknown keys never reach Region.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so it has been fully consumed even when
        // building the Region then fails.
        reader.endObject()
        // Required properties are checked in argument order, so only the first missing one is
        // reported. An object lacking both name and distance fails on "name".
        return Region(
            _id = _id ?: throw Util.missingProperty("_id", "_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description,
            referenceKey = referenceKey,
            geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
            advancedGeometry = advancedGeometry,
            major = major,
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader),
            timeZoneOffset = timeZoneOffset ?: throw Util.missingProperty("timeZoneOffset",
                    "timeZoneOffset", reader)
        )
    }

    /**
     * A null Region is rejected rather than written; to write null, wrap this adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: Region?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this order whatever order they were read in. Optional properties are
        // passed to their adapters even when null.
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("referenceKey")
        nullableStringAdapter.toJson(writer, value_.referenceKey)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value_.geometry)
        writer.name("advancedGeometry")
        nullableAdvancedGeometryAdapter.toJson(writer, value_.advancedGeometry)
        writer.name("major")
        nullableIntAdapter.toJson(writer, value_.major)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("timeZoneOffset")
        doubleAdapter.toJson(writer, value_.timeZoneOffset)
        writer.endObject()
    }
}
