// Stand-in for the SDK's push API, which can't be had here: a small HTTP server on 127.0.0.1 that
// keeps each device's location fields and answers the nearest regions from those it holds.
package com.ixdatia.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

public class PushApiServer : AutoCloseable {
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val devices = mutableMapOf<String, MutableMap<String, Any?>>()
    private val regions = mutableListOf<Map<String, Any?>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    /** The address to give the SDK as its push API. */
    public val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Registers a device, with the location fields the server holds for it (the others null). */
    @Synchronized
    public fun addDevice(id: String, location: Map<String, Any?> = mapOf()) {
        devices[id] = LOCATION_FIELDS.associateWith { location[it] }.toMutableMap()
    }

    /** The location fields held for the device, or null for a device it doesn't know. */
    @Synchronized
    public fun location(deviceId: String): Map<String, Any?>? = devices[deviceId]?.toMap()

    /** Adds a region in the API's wire form: _id, name, geometry (GeoJSON point), timezone, ... */
    @Synchronized
    public fun addRegion(regionJson: String) {
        @Suppress("UNCHECKED_CAST")
        regions += json.fromJson(regionJson) as Map<String, Any?>
    }

    override fun close() {
        server.stop(0)
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        when {
            exchange.requestMethod == "PUT" && segments.size == 2 && segments[0] == "push" -> {
                val stored = devices[segments[1]] ?: return send(exchange, 404, mapOf("error" to "Unknown device"))
                @Suppress("UNCHECKED_CAST")
                val body = json.fromJson(exchange.requestBody.reader().readText()) as Map<String, Any?>
                LOCATION_FIELDS.filter { it in body }.forEach { stored[it] = body[it] }
                send(exchange, 200, stored)
            }
            exchange.requestMethod == "GET" && segments.size == 4 && segments[0] == "region" &&
                segments[1] == "bylocation" -> {
                val latitude = segments[2].toDouble()
                val longitude = segments[3].toDouble()
                val limit = query(exchange)["limit"]?.toInt() ?: regions.size
                val nearest = regions
                    .map { region -> region + ("distance" to distance(latitude, longitude, region)) }
                    .sortedBy { it["distance"] as Double }
                    .take(limit)
                send(exchange, 200, mapOf("regions" to nearest))
            }
            else -> send(exchange, 404, mapOf("error" to "Not found"))
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (name, value) = it.split('=', limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun send(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Great-circle distance in metres from (latitude, longitude) to the region's point. */
    private fun distance(latitude: Double, longitude: Double, region: Map<String, Any?>): Double {
        @Suppress("UNCHECKED_CAST")
        val point = (region["geometry"] as Map<String, Any?>)["coordinates"] as List<Double>
        val (lat1, lat2) = Math.toRadians(latitude) to Math.toRadians(point[1])
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(point[0] - longitude)
        val h = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
        return 2 * EARTH_RADIUS_M * asin(sqrt(h))
    }

    private companion object {
        const val EARTH_RADIUS_M = 6_371_000.0
        val LOCATION_FIELDS = listOf(
            "latitude", "longitude", "altitude", "locationAccuracy", "speed", "course", "country",
            "locationServicesAuthStatus", "locationServicesAccuracyAuth",
        )
    }
}
