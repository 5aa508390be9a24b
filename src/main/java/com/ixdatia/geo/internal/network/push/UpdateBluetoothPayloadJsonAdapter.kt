/*
 * Reads and writes UpdateBluetoothPayload as a JSON object with one required boolean key,
 * bluetoothEnabled. fromJson skips every other key, and throws if the flag is absent or JSON null.
 * toJson writes just that one key.
 */
package com.ixdatia.geo.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UpdateBluetoothPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateBluetoothPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bluetoothEnabled")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "bluetoothEnabled")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UpdateBluetoothPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateBluetoothPayload {
        // The local is nullable so that "not seen yet" can be told apart from a real false value.
        var bluetoothEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"bluetoothEnabled":null} throws here, before the object ends.
                0 -> bluetoothEnabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bluetoothEnabled", "bluetoothEnabled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} or {"other":1} reaches this point with a null local and throws
        // missingProperty.
        return UpdateBluetoothPayload(
            bluetoothEnabled = bluetoothEnabled ?: throw
            Util.missingProperty("bluetoothEnabled", "bluetoothEnabled", reader)
        )
    }

    /**
     * A null payload throws; use nullSafe() for nullable writes.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateBluetoothPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bluetoothEnabled")
        booleanAdapter.toJson(writer, value_.bluetoothEnabled)
        writer.endObject()
    }
}
