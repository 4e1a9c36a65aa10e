/*
 * Groups a titled recommendation with the outfits it offers.
 */
package com.talribex.community.service.model

data class AvatarOutfitRecommendOut(
    val id: String,
    val title: String,
    val outfits: List<AvatarOutfitOut>,
)
