/*
 * Builds and sends JSON requests to the push API on one shared OkHttpClient. A Builder collects
 * the method, path, query pairs and body. response() resolves the path against Ixdatia.apiBaseUrl
 * at send time, runs the blocking call on Dispatchers.IO and returns the body text.
 * responseDecodable parses that text with the shared Moshi, and an answer outside 2xx becomes
 * HttpException, carrying the status code.
 */
package com.ixdatia.internal.network.request

import com.ixdatia.Ixdatia
import com.ixdatia.internal.getMoshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Requests to the push API, at the address set in [Ixdatia.apiBaseUrl].
 */
public object IxdatiaRequest {
    private val JSON = "application/json; charset=utf-8".toMediaType()
    /**
     * One client serves every request, so its connection pool and threads are shared.
     */
    private val client = OkHttpClient()

    /**
     * Thrown for an answer outside 2xx.
     */
    public class HttpException(public val code: Int, message: String) : IOException(message)

    public class Builder {
        private var method = "GET"
        private var path = "/"
        private var body: RequestBody? = null
        // Pairs keep their order, and a repeated name is sent once per call to query.
        private val query = mutableListOf<Pair<String, String>>()

        public fun get(path: String): Builder = apply {
            method = "GET"
            this.path = path
        }

        /**
         * The body is written with the shared Moshi, null fields as JSON null.
         */
        public fun put(path: String, body: Any): Builder = apply {
            method = "PUT"
            this.path = path
            // The body is serialized now, so later changes to the object are not sent.
            // serializeNulls keeps null fields in the JSON, which a location payload relies on to
            // clear fields on the server.
            this.body = Ixdatia.getMoshi().adapter(body.javaClass).serializeNulls().toJson(body)
                .toRequestBody(JSON)
        }

        public fun query(name: String, value: String): Builder = apply {
            query += name to value
        }

        /**
         * Sends the request and returns the answer's body; an answer outside 2xx throws
         * [HttpException].
         */
        public suspend fun response(): String {
            // The address is read when sending, so a Builder made before apiBaseUrl is set still
            // works once it is.
            val base = Ixdatia.apiBaseUrl
                ?: throw IllegalStateException("The push API's base address is not set.")
            val url = base.toHttpUrl().newBuilder()
                .addPathSegments(path.trimStart('/'))
                .apply { query.forEach { (name, value) -> addQueryParameter(name, value) } }
                .build()
            val request = Request.Builder().url(url).method(method, body).build()
            return withContext(Dispatchers.IO) {
                // use closes the response. The body is read before the status check, so the
                // HttpException message carries the server's text.
                client.newCall(request).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (!response.isSuccessful) {
                        throw HttpException(response.code, "$method $url answered ${response.code}: $text")
                    }
                    text
                }
            }
        }

        // A body that is the JSON literal null parses to null, and that becomes an IOException.
        public suspend fun <T : Any> responseDecodable(type: KClass<T>): T =
            Ixdatia.getMoshi().adapter(type.java).fromJson(response())
                ?: throw IOException("The push API answered null.")
    }
}
