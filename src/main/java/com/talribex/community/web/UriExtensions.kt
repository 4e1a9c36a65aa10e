/*
 * Provides tolerant Uri query helpers: reading a parameter as an optional string or boolean, and
 * rebuilding a Uri without one key.
 */
package com.talribex.community.web

import android.net.Uri
import java.util.Locale

fun Uri.getBooleanQueryParameter(key: String): Boolean? {
    getQueryParameterOrNull(key)?.run {
        when {
            isEmpty() -> return null
            // Matching is case-insensitive, so "True" or "t" gives true and "0" gives false. A
            // missing or empty value, or other text such as "yes", gives null.
            uppercase(Locale.ROOT) in listOf("0", "FALSE", "F") -> return false
            uppercase(Locale.ROOT) in listOf("1", "TRUE", "T") -> return true
        }
    }
    return null
}

fun Uri.getQueryParameterOrNull(key: String): String? {
    return try {
        getQueryParameter(key)
    } catch (e: Exception) {
        null
    }
}

fun Uri.removeQueryParameter(key: String): Uri {
    val names = queryParameterNames
    val builder = buildUpon().clearQuery()
    names.forEach {
        if (key != it) {
            // Each remaining name is added back once with its first value, so a repeated key keeps
            // only that value.
            builder.appendQueryParameter(it, getQueryParameter(it))
        }
    }
    return builder.build()
}
