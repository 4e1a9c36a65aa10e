/*
 * Titled group of subdomos whose list can be reassigned after construction.
 */
package com.talribex.community.service.model

data class DiscoverCommunityCollectionOut(
    val id: String,
    val title: String,
    var subdomos: List<Subdomo>
)
