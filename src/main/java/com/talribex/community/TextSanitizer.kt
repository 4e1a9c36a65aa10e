/*
 * Cleans user text into keys, names and URLs; each function trims by default, then either replaces
 * every match of a ValidationLimits pattern with "_" or adds an https scheme.
 */
package com.talribex.community

object TextSanitizer {

    fun toSafeKey(text: CharSequence, trim: Boolean = true): String {
        val text = if (trim) text.trim() else text
        return ValidationLimits.invalidTagPattern.replace(text, "_")
    }

    fun toSafeName(text: CharSequence, trim: Boolean = true): String {
        val text = if (trim) text.trim() else text
        return ValidationLimits.invalidWordPattern.replace(text, "_")
    }

    fun normalizeUrl(text: CharSequence, trim: Boolean = true): String {
        val text = if (trim) text.trim() else text
        val uri = UriParser.parseUri(text)
        if (uri != null) {
            if (uri.scheme == null && text.startsWith("http://").not() && text.startsWith("https://").not()) {
                val httpsUrl = UriParser.parseUri("https://${uri}")
                if (httpsUrl != null) {
                    return httpsUrl.toString()
                }
            }
            return text.toString()
        } else {
            return text.toString()
        }
    }

}
