/*
 * Converts UpdateDeviceLocationPayload to and from a JSON object with Moshi, covering nine fields
 * under their JSON names. Reading walks the object once. Each key is matched against a fixed
 * options table, and its value goes to one of two shared adapters, one for Double and one for
 * String. The payload is then built from whatever was found. Writing emits all nine names in one
 * fixed order through the same two adapters.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UpdateDeviceLocationPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateDeviceLocationPayload>() {

    /**
     * The position of each name in this list is the index selectName returns, so reordering it
     * changes which variable each branch of fromJson fills; for example "speed" is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latitude",
        "longitude",
        "altitude",
        "locationAccuracy",
        "speed",
        "course",
        "country",
        "locationServicesAuthStatus",
        "locationServicesAccuracyAuth"
    )

    /**
     * This single boxed Double adapter handles all six numeric fields, not just latitude, and it
     * yields null for a JSON null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "latitude"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "country"
    )

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("UpdateDeviceLocationPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateDeviceLocationPayload {
        // Every field starts as null, so a key missing from the JSON leaves that property null
        // instead of failing.
        var latitude: Double? = null
        var longitude: Double? = null
        var altitude: Double? = null
        var locationAccuracy: Double? = null
        var speed: Double? = null
        var course: Double? = null
        var country: String? = null
        var locationServicesAuthStatus: String? = null
        var locationServicesAccuracyAuth: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, because each
            // branch simply reassigns its variable.
            when (reader.selectName(options)) {
                0 -> latitude = nullableDoubleAdapter.fromJson(reader)
                1 -> longitude = nullableDoubleAdapter.fromJson(reader)
                2 -> altitude = nullableDoubleAdapter.fromJson(reader)
                3 -> locationAccuracy = nullableDoubleAdapter.fromJson(reader)
                4 -> speed = nullableDoubleAdapter.fromJson(reader)
                5 -> course = nullableDoubleAdapter.fromJson(reader)
                6 -> country = nullableStringAdapter.fromJson(reader)
                7 -> locationServicesAuthStatus = nullableStringAdapter.fromJson(reader)
                8 -> locationServicesAccuracyAuth = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // A return of -1 means the name is not in options; the name and its whole
                    // value are skipped so that extra keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UpdateDeviceLocationPayload(
            latitude = latitude,
            longitude = longitude,
            altitude = altitude,
            locationAccuracy = locationAccuracy,
            speed = speed,
            course = course,
            country = country,
            locationServicesAuthStatus = locationServicesAuthStatus,
            locationServicesAccuracyAuth = locationServicesAccuracyAuth
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateDeviceLocationPayload?) {
        // A null payload is rejected outright, and callers that need null output must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties still go through writer.name. Whether a JSON null then appears depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("altitude")
        nullableDoubleAdapter.toJson(writer, value_.altitude)
        writer.name("locationAccuracy")
        nullableDoubleAdapter.toJson(writer, value_.locationAccuracy)
        writer.name("speed")
        nullableDoubleAdapter.toJson(writer, value_.speed)
        writer.name("course")
        nullableDoubleAdapter.toJson(writer, value_.course)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("locationServicesAuthStatus")
        nullableStringAdapter.toJson(writer, value_.locationServicesAuthStatus)
        writer.name("locationServicesAccuracyAuth")
        nullableStringAdapter.toJson(writer, value_.locationServicesAccuracyAuth)
        writer.endObject()
    }
}
