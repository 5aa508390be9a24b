package com.ixdatia.geo.models

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Holds the types of a beacon session's records.
 */
public class IxdatiaBeaconSession private constructor() {
    /**
     * One sighting of a beacon in a session, where the device was then if known.
     */
    @JsonClass(generateAdapter = true)
    public data class Beacon(
        public val proximity: Int,
        public val major: Int,
        public val minor: Int,
        public val location: Location?,
        public val timestamp: Date,
    ) {
        /**
         * Null when the device's position was not known at the sighting. In Beacon, proximity is
         * an Int, not IxdatiaBeacon.Proximity.
         */
        @JsonClass(generateAdapter = true)
        public data class Location(
            public val latitude: Double,
            public val longitude: Double,
        )
    }
}
