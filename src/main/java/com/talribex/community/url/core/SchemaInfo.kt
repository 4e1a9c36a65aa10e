/*
 * Holds the schema.org name, description and image, with the name stored in the shared title
 * field; every field defaults to null.
 */
package com.talribex.community.url.core

data class SchemaInfo(
    override var title: String? = null,
    override var description: String? = null,
    override var image: String? = null
) : UrlInfo {
    override fun toString(): String {
        return "URLSchemaInfo(title=$title, description=$description, image=$image)"
    }
}
