/*
 * Keeps the geo module's state in the app's private "com.ixdatia.geo" SharedPreferences. Monitored
 * regions and region sessions are stored as JSON maps keyed by region id, and entered regions and
 * beacons as string sets. Each getter reads the preferences afresh and each setter replaces the
 * whole value, so callers update with += and -= as a read-modify-write. A missing key reads as an
 * empty map or set.
 */
package com.ixdatia.geo

import android.content.Context
import com.ixdatia.Ixdatia
import com.ixdatia.geo.internal.network.push.RegionSessionPayload
import com.ixdatia.geo.models.IxdatiaRegion
import com.ixdatia.internal.getMoshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/**
 * The module's state kept across launches, in SharedPreferences; models are kept as their JSON.
 */
internal class LocalStorage(context: Context) {
    private val preferences =
        context.getSharedPreferences("com.ixdatia.geo", Context.MODE_PRIVATE)

    /**
     * Each set re-serializes the whole map, so changing one region rewrites them all.
     */
    var monitoredRegions: Map<String, IxdatiaRegion>
        get() = read(MONITORED_REGIONS, regionsAdapter)
        set(value) = write(MONITORED_REGIONS, regionsAdapter, value)

    /**
     * Ids of the regions the device is in.
     */
    var enteredRegions: Set<String>
        get() = preferences.getStringSet(ENTERED_REGIONS, null).orEmpty()
        set(value) = preferences.edit().putStringSet(ENTERED_REGIONS, value).apply()

    /**
     * Open region sessions by region id.
     */
    var regionSessions: Map<String, RegionSessionPayload>
        get() = read(REGION_SESSIONS, sessionsAdapter)
        set(value) = write(REGION_SESSIONS, sessionsAdapter, value)

    /**
     * Ids of the beacons the device is near.
     */
    var enteredBeacons: Set<String>
        get() = preferences.getStringSet(ENTERED_BEACONS, null).orEmpty()
        set(value) = preferences.edit().putStringSet(ENTERED_BEACONS, value).apply()

    /**
     * Removing the key makes regionSessions read as an empty map, just as writing an empty map
     * would.
     */
    fun clearRegionSessions() {
        preferences.edit().remove(REGION_SESSIONS).apply()
    }

    /**
     * A missing key gives null, and so does a stored JSON null from fromJson; orEmpty turns either
     * into an empty map.
     */
    private fun <T : Any> read(key: String, adapter: JsonAdapter<Map<String, T>>): Map<String, T> =
        preferences.getString(key, null)?.let(adapter::fromJson).orEmpty()

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    private fun <T : Any> write(key: String, adapter: JsonAdapter<Map<String, T>>, value: Map<String, T>) {
        preferences.edit().putString(key, adapter.toJson(value)).apply()
    }

    private companion object {
        const val MONITORED_REGIONS = "monitoredRegions"
        const val ENTERED_REGIONS = "enteredRegions"
        const val REGION_SESSIONS = "regionSessions"
        const val ENTERED_BEACONS = "enteredBeacons"

        val regionsAdapter: JsonAdapter<Map<String, IxdatiaRegion>> = mapAdapter(IxdatiaRegion::class.java)
        val sessionsAdapter: JsonAdapter<Map<String, RegionSessionPayload>> =
            mapAdapter(RegionSessionPayload::class.java)

        /**
         * Builds a Map<String, T> adapter from the shared Moshi once per stored type; the
         * companion keeps the two results for every read and write.
         */
        fun <T> mapAdapter(type: Class<T>): JsonAdapter<Map<String, T>> = Ixdatia.getMoshi().adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, type)
        )
    }
}
