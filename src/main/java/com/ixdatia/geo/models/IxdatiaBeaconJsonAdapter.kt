/*
 * Converts IxdatiaBeacon objects to and from JSON objects with the fields id, name, major, minor,
 * triggers and proximity, handing each value to a Moshi adapter for its type. fromJson reads
 * fields in any order, skips unknown names, and records in a bit mask which defaultable fields
 * (triggers, proximity) were absent. If both were present it calls the normal constructor;
 * otherwise it calls the defaults constructor through reflection, caching it in constructorRef.
 * toJson writes all six fields in a fixed order.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class IxdatiaBeaconJsonAdapter(moshi: Moshi) : JsonAdapter<IxdatiaBeacon>() {
    /**
     * selectName returns an index into this list, or -1 for an unlisted name, so the order here
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "major",
                                                                    "minor", "triggers", "proximity")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "major")

    /**
     * minor is the only field read through a nullable adapter, so a JSON null or a missing key
     * leaves it null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "minor")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "triggers")

    private val proximityAdapter: JsonAdapter<IxdatiaBeacon.Proximity> =
            moshi.adapter(IxdatiaBeacon.Proximity::class.java, emptySet(), "proximity")

    /**
     * Volatile makes a constructor found by one thread visible to others; threads that race may
     * each look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<IxdatiaBeacon>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("IxdatiaBeacon").append(')')
    }

    override fun fromJson(reader: JsonReader): IxdatiaBeacon {
        var id: String? = null
        var name: String? = null
        var major: Int? = null
        var minor: Int? = null
        var triggers: Boolean = false
        // All bits start set; bit 4 (triggers) and bit 5 (proximity) are cleared when those fields
        // are read, and a bit still set tells the defaults constructor to use that parameter's
        // default.
        var mask0: Int = -1
        var proximity: IxdatiaBeacon.Proximity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null field throws here; a missing key is only
                // detected after the object ends.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major",
                        "major", reader)
                3 -> minor = nullableIntAdapter.fromJson(reader)
                4 -> {
                    triggers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggers",
                            "triggers", reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    proximity = proximityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("proximity", "proximity", reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only triggers present, mask0 is -1 and ~0x10, whose bit 5 is still set, so
        // this test fails and proximity takes its default.
        if (mask0 == (0x00000030).inv()) {
            return IxdatiaBeacon(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                major = major ?: throw Util.missingProperty("major", "major", reader),
                minor = minor,
                triggers = triggers,
                proximity = proximity!!
            )
        } else {
            // The parameter list is the six fields plus the int mask and the marker type that
            // select Kotlin's synthetic defaults constructor.
            val localConstructor: Constructor<IxdatiaBeacon> = constructorRef
                    ?: IxdatiaBeacon::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
                            IxdatiaBeacon.Proximity::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                 id ?: throw Util.missingProperty("id", "id", reader),
                 name ?: throw Util.missingProperty("name", "name", reader),
                 major ?: throw Util.missingProperty("major", "major", reader),
                 minor,
                 triggers,
                 proximity,
                 mask0,
                 null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: IxdatiaBeacon?) {
        // Nulls are rejected so callers must wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("major")
        intAdapter.toJson(writer, value_.major)
        // minor is written even when it is null.
        writer.name("minor")
        nullableIntAdapter.toJson(writer, value_.minor)
        writer.name("triggers")
        booleanAdapter.toJson(writer, value_.triggers)
        writer.name("proximity")
        proximityAdapter.toJson(writer, value_.proximity)
        writer.endObject()
    }
}
