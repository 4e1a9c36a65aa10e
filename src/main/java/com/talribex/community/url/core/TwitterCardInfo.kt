/*
 * Holds Twitter card values: the shared title, description and image, plus card kind, creator and
 * site, each null until a parser sets it.
 */
package com.talribex.community.url.core

data class TwitterCardInfo(
    override var title: String? = null,
    override var description: String? = null,
    override var image: String? = null,
    var card: String? = null,
    var creator: String? = null,
    var site: String? = null
) : UrlInfo {
    override fun toString(): String {
        return "URLTwitterCard(title=$title, description=$description, image=$image, card=$card, creator=$creator, site=$site)"
    }
}
