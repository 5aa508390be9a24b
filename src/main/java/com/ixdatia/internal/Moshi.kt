package com.ixdatia.internal

import com.ixdatia.Ixdatia
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/**
 * Date has no built-in Moshi adapter; this one writes RFC 3339 text, and nullSafe lets null dates
 * pass as JSON null.
 */
private val moshi: Moshi = Moshi.Builder()
    .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
    .build()

/**
 * The one Moshi the SDK shares; it finds the generated adapters of `@JsonClass` types by name.
 */
public fun Ixdatia.getMoshi(): Moshi = moshi
