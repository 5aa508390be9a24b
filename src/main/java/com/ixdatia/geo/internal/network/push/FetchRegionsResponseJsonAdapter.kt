/*
 * Converts FetchRegionsResponse to and from a JSON object with a single "regions" key, delegating
 * the list itself to a Moshi adapter for List<Region>. Reading skips unknown keys but fails when
 * "regions" is absent or null; writing rejects a null response.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FetchRegionsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchRegionsResponse>() {
    /**
     * selectName returns 0 for "regions" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("regions")

    /**
     * Resolved once at construction so every parse reuses it; "regions" names the field in Moshi's
     * error messages.
     */
    private val listOfRegionAdapter: JsonAdapter<List<FetchRegionsResponse.Region>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FetchRegionsResponse.Region::class.java),
            emptySet(),
            "regions",
        )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FetchRegionsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchRegionsResponse {
        var regions: List<FetchRegionsResponse.Region>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here rather than being treated as absent.
                0 -> regions = listOfRegionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "regions",
                    "regions",
                    reader
                )
                -1 -> {
                    // Extra keys are skipped along with their values, so they never break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "regions" never appeared, regions is still null and a missing-property error is
        // thrown.
        return FetchRegionsResponse(
            regions = regions ?: throw Util.missingProperty("regions", "regions", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchRegionsResponse?) {
        // Null values are only supported by wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("regions")
        listOfRegionAdapter.toJson(writer, value_.regions)
        writer.endObject()
    }
}
