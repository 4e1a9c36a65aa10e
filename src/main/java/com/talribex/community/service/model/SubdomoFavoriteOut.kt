/*
 * Wraps a single favorite flag, the only field of this model.
 */
package com.talribex.community.service.model

data class SubdomoFavoriteOut(
    val favorite: Boolean
)
