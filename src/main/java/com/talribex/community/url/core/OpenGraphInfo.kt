/*
 * Holds the Open Graph values read from a page: the shared UrlInfo title, description and image,
 * plus url, site name and type, all null until set.
 */
package com.talribex.community.url.core

data class OpenGraphInfo (
    override var title: String? = null,
    override var description: String? = null,
    override var image: String? = null,
    var url: String? = null,
    var siteName: String? = null,
    var type: String? = null
) : UrlInfo {
    override fun toString(): String {
        return "URLOpenGraph(title=$title, description=$description, image=$image, url=$url, siteName=$siteName, type=$type)"
    }
}
