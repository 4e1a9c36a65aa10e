/*
 * Supplies the web hosts and the in-app URL scheme for whichever brand
 * DimoCommunity.isSecondaryBrand selects. The flag is read on every access, so results follow its
 * current value. The app link hosts are one fixed list returned for either brand.
 */
package com.talribex.community.utils

import com.talribex.community.DimoCommunity

object DomainConfig {
    private val PRIMARY_DOMAINS = listOf(
        "www.brandone.example",
        "www-d.brandone.example",
        "oia.brandone.example",
        "brandone.example",
    )
    private var SECONDARY_DOMAINS = listOf(
        "www.brandtwo.example",
        "www-d.brandtwo.example",
        "oia.brandtwo.example",
        "brandtwo.example",
    )

    private val LINK_DOMAINS = listOf(
        "brandone.deeplink.example",
        "brandone.c.deeplink.example",
    )

    /**
     * Evaluated on each read rather than cached, so a change of brand flag changes the list
     * returned by the next read.
     */
    val hosts: List<String>
        get() {
            return if (DimoCommunity.isSecondaryBrand)
                SECONDARY_DOMAINS
            else
                PRIMARY_DOMAINS
        }

    val appLinkHosts: List<String>
        get() {
            return LINK_DOMAINS
        }

    val inAppScheme: String
        get() {
            return if (DimoCommunity.isSecondaryBrand)
                "brandtwoinapp"
            else
                "brandoneinapp"
        }
}
