/*
 * Parses the push API's nearest-regions answer with Moshi-generated adapters. It turns each region
 * into the public IxdatiaRegion, whose positions are named latitude/longitude pairs instead of
 * GeoJSON arrays.
 */
package com.ixdatia.geo.internal.network.push

import com.ixdatia.geo.models.IxdatiaRegion
import com.squareup.moshi.JsonClass

/**
 * The push API's answer to the nearest regions; geometry is GeoJSON, so each position is
 * [longitude, latitude].
 */
@JsonClass(generateAdapter = true)
public data class FetchRegionsResponse(
    public val regions: List<Region>,
) {
    @JsonClass(generateAdapter = true)
    public data class Region(
        public val _id: String,
        public val name: String,
        public val description: String?,
        public val referenceKey: String?,
        public val geometry: Geometry,
        public val advancedGeometry: AdvancedGeometry?,
        public val major: Int?,
        public val distance: Double,
        public val timezone: String,
        public val timeZoneOffset: Double,
    ) {
        @JsonClass(generateAdapter = true)
        public data class Geometry(
            public val type: String,
            public val coordinates: List<Double>,
        )

        /**
         * A GeoJSON polygon: rings of positions, the outer ring first.
         */
        @JsonClass(generateAdapter = true)
        public data class AdvancedGeometry(
            public val type: String,
            public val coordinates: List<List<List<Double>>>,
        )

        /**
         * Renames _id to id and timezone to timeZone. Only the polygon's outer ring is kept, so
         * any holes are dropped, and a polygon with no rings gives an empty coordinate list. For
         * example, [[[4.35,50.84],[4.35,50.85]]] becomes [Coordinate(50.84, 4.35),
         * Coordinate(50.85, 4.35)].
         */
        internal fun toModel(): IxdatiaRegion = IxdatiaRegion(
            id = _id,
            name = name,
            description = description,
            referenceKey = referenceKey,
            geometry = IxdatiaRegion.Geometry(geometry.type, coordinate(geometry.coordinates)),
            advancedGeometry = advancedGeometry?.let { polygon ->
                IxdatiaRegion.AdvancedGeometry(
                    polygon.type,
                    polygon.coordinates.firstOrNull().orEmpty().map(::coordinate),
                )
            },
            major = major,
            distance = distance,
            timeZone = timezone,
            timeZoneOffset = timeZoneOffset,
        )

        /**
         * Index 1 is the latitude and index 0 the longitude, and any further number is ignored. A
         * position with fewer than two numbers throws IndexOutOfBoundsException.
         */
        private fun coordinate(position: List<Double>) =
            IxdatiaRegion.Coordinate(latitude = position[1], longitude = position[0])
    }
}
