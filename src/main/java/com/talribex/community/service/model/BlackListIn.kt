/*
 * Wraps the list of blacklist targets, which may mix user and subdomo entries.
 */
package com.talribex.community.service.model

data class BlackListIn(
    val targets: List<BlackListTarget>,
)
