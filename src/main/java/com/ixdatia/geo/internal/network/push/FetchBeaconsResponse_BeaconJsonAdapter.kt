/*
 * Reads and writes one beacon record as a JSON object with the keys _id, name, major, minor and
 * triggers. fromJson matches each key by its index in the options table and decodes it with the
 * shared String, Int or Boolean adapter into a nullable local. It builds the Beacon only after the
 * object is closed. toJson writes all five keys in that fixed order.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FetchBeaconsResponse_BeaconJsonAdapter(moshi: Moshi) : JsonAdapter<FetchBeaconsResponse.Beacon>() {
    /**
     * The position of each name here is the branch number used in fromJson, so reordering this
     * list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "name", "major", "minor",
            "triggers")

    /**
     * Serves both _id and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "_id")

    /**
     * Serves both major and minor.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "major")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "triggers")


    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("FetchBeaconsResponse.Beacon").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchBeaconsResponse.Beacon {
        var _id: String? = null
        var name: String? = null
        var major: Int? = null
        var minor: Int? = null
        var triggers: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id",
                        reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)

                2 -> major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major",
                        "major", reader)

                3 -> minor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minor",
                        "minor", reader)

                // Each branch rejects an explicit JSON null with an unexpected-null error, and a
                // key seen twice keeps its last value.
                4 -> triggers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggers",
                        "triggers", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised keys are consumed whole, including nested objects or arrays, so
                    // parsing resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five fields are required. Any key absent from the object leaves its local null and
        // raises a missing-property error naming it. For example, an object lacking "triggers"
        // fails even when the other four parsed.
        return FetchBeaconsResponse.Beacon(
                _id = _id ?: throw Util.missingProperty("_id", "_id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                major = major ?: throw Util.missingProperty("major", "major", reader),
                minor = minor ?: throw Util.missingProperty("minor", "minor", reader),
                triggers = triggers ?: throw Util.missingProperty("triggers", "triggers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchBeaconsResponse.Beacon?) {
        // A null Beacon cannot be written directly, so callers needing nullable output wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        this.stringAdapter.toJson(writer, value_._id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("major")
        this.intAdapter.toJson(writer, value_.major)
        writer.name("minor")
        this.intAdapter.toJson(writer, value_.minor)
        writer.name("triggers")
        this.booleanAdapter.toJson(writer, value_.triggers)
        writer.endObject()
    }
}
