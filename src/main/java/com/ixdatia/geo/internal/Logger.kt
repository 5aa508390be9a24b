/*
 * Writes debug and error lines to android.util.Log under one tag; the module shares the instance
 * tagged "IxdatiaGeo".
 */
package com.ixdatia.geo.internal

import android.util.Log

internal class Logger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun error(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}

internal val logger: Logger = Logger("IxdatiaGeo")
