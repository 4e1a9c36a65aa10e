/*
 * Scans the meta tags once and copies each tag's "content" into the OpenGraphInfo field named by
 * its exact "property" value; unknown properties are skipped, and fields with no matching tag stay
 * null.
 */
package com.talribex.community.url.core

import org.jsoup.select.Elements

/**
 * Collects the Open Graph ("og:") properties found in the given meta tags.
 */
fun URLInfoParser.DocumentScope.parseOpenGraph(metaElements: Elements): OpenGraphInfo {

    val result = OpenGraphInfo()

    for (e in metaElements) {
        val property = e.attr("property") ?: continue
        // A repeated property overwrites the earlier value, so two og:image tags keep the second
        // one.
        when (property) {
            "og:type" -> result.type = e.attr("content")
            "og:image" -> result.image = e.attr("content")
            "og:title" -> result.title = e.attr("content")
            "og:url" -> result.url = e.attr("content")
            "og:description" -> result.description = e.attr("content")
            "og:site_name" -> result.siteName = e.attr("content")
        }
    }

    return result
}
