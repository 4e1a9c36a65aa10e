/*
 * Scans the meta tags once and copies each tag's "content" into the TwitterCardInfo field named by
 * its exact "property" value; other properties are ignored.
 */
package com.talribex.community.url.core

import org.jsoup.select.Elements

/**
 * Collects the Twitter card ("twitter:") properties found in the given meta tags.
 */
fun URLInfoParser.DocumentScope.parseTwitterCard(metaElements: Elements): TwitterCardInfo {

    val result = TwitterCardInfo()

    for (e in metaElements) {
        val property = e.attr("property") ?: continue
        // Later duplicates win, and a matching tag with no content attribute stores an empty
        // string rather than null, because jsoup's attr returns "" when the attribute is missing.
        when (property) {
            "twitter:image" -> result.image = e.attr("content")
            "twitter:title" -> result.title = e.attr("content")
            "twitter:creator" -> result.creator = e.attr("content")
            "twitter:card" -> result.card = e.attr("content")
            "twitter:site" -> result.site = e.attr("content")
            "twitter:description" -> result.description = e.attr("content")
        }
    }

    return result
}
