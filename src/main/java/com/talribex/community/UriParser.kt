/*
 * Parses text into a Uri, giving null for null input or when parsing throws.
 */
package com.talribex.community

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object UriParser {
    fun parseUri(text: CharSequence?): Uri? {
        text ?: return null
        return runCatching { Uri.parse(text.toString()) }.getOrNull()
    }
}
