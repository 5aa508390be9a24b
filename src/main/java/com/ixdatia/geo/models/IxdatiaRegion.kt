/*
 * The public region model: fetchNearestRegions returns it, and LocalStorage keeps it as JSON
 * through the generated adapters.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonClass

/**
 * A region the SDK can monitor: a point with an optional polygon around it.
 */
@JsonClass(generateAdapter = true)
public data class IxdatiaRegion(
    public val id: String,
    public val name: String,
    public val description: String?,
    public val referenceKey: String?,
    public val geometry: Geometry,
    public val advancedGeometry: AdvancedGeometry?,
    public val major: Int?,
    public val distance: Double,
    public val timeZone: String,
    public val timeZoneOffset: Double,
) {
    @JsonClass(generateAdapter = true)
    public data class Geometry(
        public val type: String,
        public val coordinate: Coordinate,
    )

    /**
     * Compared by value like any data class, so tests can check converted positions with
     * assertEquals.
     */
    @JsonClass(generateAdapter = true)
    public data class Coordinate(
        public val latitude: Double,
        public val longitude: Double,
    )

    /**
     * Holds the polygon's outer ring only, in latitude/longitude order, as toModel builds it.
     */
    @JsonClass(generateAdapter = true)
    public data class AdvancedGeometry(
        public val type: String,
        public val coordinates: List<Coordinate>,
    )
}
