/*
 * Holds one position fix as a parcelable, JSON-serializable value and builds it from an Android
 * Location. The companion keeps one Moshi adapter taken from the library's shared Moshi. Both
 * fromJson and toJson use that adapter, passing through a JSON string to bridge between org.json
 * objects and this class. invoke copies a platform Location field by field and widens its floats
 * to doubles.
 */
package com.ixdatia.geo.models

import android.location.Location
import android.os.Build
import android.os.Parcelable
import com.ixdatia.Ixdatia
import com.ixdatia.internal.getMoshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.util.Date

@Parcelize
@JsonClass(generateAdapter = true)
public data class IxdatiaLocation(
    public val latitude: Double,
    public val longitude: Double,
    public val altitude: Double,
    public val course: Double,
    public val speed: Double,
    public val horizontalAccuracy: Double,
    public val verticalAccuracy: Double,
    public val timestamp: Date,
) : Parcelable {

    public companion object {
        /**
         * Created once, when the companion is first used; Ixdatia.getMoshi() must be able to
         * supply an adapter for this class.
         */
        private val adapter: JsonAdapter<IxdatiaLocation> =
            Ixdatia.getMoshi().adapter(IxdatiaLocation::class.java)

        public fun fromJson(json: JSONObject): IxdatiaLocation {
            // The JSONObject is turned into text and parsed again; a null result becomes
            // IllegalArgumentException.
            return adapter.fromJson(json.toString())
                ?: throw IllegalArgumentException("Required value was null.")
        }

        /**
         * As an operator, invoke lets callers write IxdatiaLocation(location) as if calling a
         * constructor; bearing becomes course and accuracy becomes horizontalAccuracy.
         */
        public operator fun invoke(location: Location): IxdatiaLocation {
            return IxdatiaLocation(
                latitude = location.latitude,
                longitude = location.longitude,
                altitude = location.altitude,
                course = location.bearing.toDouble(),
                speed = location.speed.toDouble(),
                horizontalAccuracy = location.accuracy.toDouble(),
                verticalAccuracy = when {
                    // verticalAccuracyMeters exists only from API 26, so on older devices 0.0
                    // means no value was read, not a measured accuracy.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> location.verticalAccuracyMeters.toDouble()
                    else -> 0.0
                },
                timestamp = Date(location.time),
            )
        }
    }

    public fun toJson(): JSONObject {
        // The adapter writes a JSON string, which is then parsed into a new JSONObject.
        return JSONObject(adapter.toJson(this))
    }
}
