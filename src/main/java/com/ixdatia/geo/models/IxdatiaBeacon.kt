/*
 * A beacon known by id and by its major and minor numbers; minor may be null, triggers defaults to
 * false and proximity to UNKNOWN.
 */
package com.ixdatia.geo.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class IxdatiaBeacon(
    public val id: String,
    public val name: String,
    public val major: Int,
    public val minor: Int?,
    public val triggers: Boolean = false,
    public val proximity: Proximity = Proximity.UNKNOWN,
) {
    public enum class Proximity {
        IMMEDIATE,
        NEAR,
        FAR,
        UNKNOWN,
    }
}
