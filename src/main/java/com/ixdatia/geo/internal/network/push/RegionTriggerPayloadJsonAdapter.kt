/*
 * Reads and writes RegionTriggerPayload as a JSON object with two required string keys, deviceID
 * and region. fromJson accepts the keys in either order, ignores unknown keys, and throws when
 * either key is missing or holds JSON null. toJson writes deviceID first, then region.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RegionTriggerPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<RegionTriggerPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceID", "region")
    /**
     * Both properties are strings, so this one adapter serves both deviceID and region.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "deviceID")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RegionTriggerPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): RegionTriggerPayload {
        var deviceID: String? = null
        var region: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch 0 means deviceID and branch 1 means region, matching their order in options.
            when (reader.selectName(options)) {
                0 -> deviceID = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceID", "deviceID", reader)

                1 -> region = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("region", "region", reader)

                -1 -> {
                    // The unknown key's name and value are both consumed, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"deviceID":"d"} with no region throws missingProperty for region rather
        // than returning a partial payload.
        return RegionTriggerPayload(
            deviceID = deviceID ?: throw Util.missingProperty("deviceID", "deviceID", reader),
            region = region ?: throw Util.missingProperty("region", "region", reader)
        )
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: RegionTriggerPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceID")
        stringAdapter.toJson(writer, value_.deviceID)
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
