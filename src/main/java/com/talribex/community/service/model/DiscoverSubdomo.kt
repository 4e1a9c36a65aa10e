/*
 * Discover data made of a popular subdomo list plus topic sections, both reassignable.
 */
package com.talribex.community.service.model

data class DiscoverSubdomo(
    var popular: List<Subdomo>,
    var sections: List<DiscoverSubdomoSection>
)
