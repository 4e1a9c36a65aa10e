package com.talribex.community.url.core

import org.jsoup.select.Elements

/**
 * Collects the schema.org "itemprop" values (name, description, image) found in the given meta tags.
 */
fun URLInfoParser.DocumentScope.parseSchema(metaElements: Elements): SchemaInfo {
    val result = SchemaInfo()
    for (e in metaElements) {
        // Uppercasing makes the match case-insensitive, so itemprop "name" and "Name" both fill
        // title.
        val property = e.attr("itemprop").uppercase()
        // A repeated itemprop keeps the content of the last tag.
        when (property) {
            "DESCRIPTION" -> result.description = e.attr("content")
            "IMAGE" -> result.image = e.attr("content")
            "NAME" -> result.title = e.attr("content")
        }
    }
    return result
}
