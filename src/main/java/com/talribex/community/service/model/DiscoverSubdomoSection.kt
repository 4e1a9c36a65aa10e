/*
 * Pairs a Topic with its subdomos, and the subdomo list can be reassigned.
 */
package com.talribex.community.service.model

import com.talribex.community.model.Topic

data class DiscoverSubdomoSection(
    val topic: Topic,
    var subdomos: List<Subdomo>
)
