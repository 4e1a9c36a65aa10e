/*
 * Pairs a Topic with the Subdomo list ranked under it.
 */
package com.talribex.community.service.model

import com.talribex.community.model.Topic

data class SubdomoRankOut(
    val topic: Topic,
    val subdomos: List<Subdomo>
)
