/*
 * Converts RegionSessionPayload to and from a JSON object with the keys regionId, start, end and
 * locations. Each value is handed to an adapter taken from the Moshi instance given to the
 * constructor. fromJson accepts the keys in any order, keeps each value in a nullable local, skips
 * unknown keys, and then builds the payload. It throws if a required key is missing or holds JSON
 * null; only end may be absent or null. toJson always writes all four keys in the same order.
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.models.IxdatiaLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

internal class RegionSessionPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<RegionSessionPayload>() {
    /**
     * selectName returns the position of the matched key in this list, and the when-branches in
     * fromJson are numbered by that position. Reordering or inserting names here means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("regionId", "start", "end", "locations")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "regionId")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "start")
    /**
     * This is the same Date lookup as dateAdapter, but typed to allow null, because end is the
     * only optional property.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "end")
    /**
     * The adapter is built from a parameterized type so Moshi knows the element type; a bare list
     * class would lose IxdatiaLocation through erasure.
     */
    private val mutableListOfIxdatiaLocationAdapter: JsonAdapter<MutableList<IxdatiaLocation>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            IxdatiaLocation::class.java), emptySet(), "locations")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RegionSessionPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): RegionSessionPayload {
        // Null in these locals means the key has not been seen yet. A key that appears twice is
        // overwritten by its later value.
        var regionId: String? = null
        var start: Date? = null
        var end: Date? = null
        var locations: MutableList<IxdatiaLocation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key throws unexpectedNull here. This is
                // different from a key that is simply absent, which is caught by missingProperty
                // below.
                0 -> regionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("regionId", "regionId", reader)
                1 -> start = dateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("start", "start", reader)
                // A null or absent end is accepted, so the built payload then has end = null.
                2 -> end = nullableDateAdapter.fromJson(reader)
                3 -> locations = mutableListOfIxdatiaLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locations", "locations", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the checks below so the reader ends up past this
        // object.
        reader.endObject()
        // For example, {"regionId":"a","start":…,"locations":[]} with no end key builds a payload
        // with end = null. The same input without locations throws missingProperty instead.
        return RegionSessionPayload(
            regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end,
            locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
        )
    }

    /**
     * A null payload is rejected outright; callers that need to write null must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RegionSessionPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("regionId")
        stringAdapter.toJson(writer, value_.regionId)
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableDateAdapter.toJson(writer, value_.end)
        writer.name("locations")
        mutableListOfIxdatiaLocationAdapter.toJson(writer, value_.locations)
        writer.endObject()
    }
}
