/*
 * CharSequence helpers: a full-match web URL test, and Uri parsing that returns null for empty
 * input.
 */
package com.talribex.community

import android.net.Uri
import android.util.Patterns

fun CharSequence.isWebUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

fun CharSequence.toUriOrNull(): Uri? {
    return when {
        length == 0 -> null
        else -> UriParser.parseUri(this)
    }
}
