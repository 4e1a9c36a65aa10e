/*
 * Parcelable avatar component as offered in the mall, adding festival title, category, prices, and
 * unlock, purchase and VIP state to the shared AvatarComponentBase fields.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MallAvatarComponentOut(
    override val id: String,
    override @SerializedName("customizable_classes") val customizableClasses: List<String>,
    override val assets: List<AvatarAssetOut>,

    @SerializedName("festival_title")
    val festivalTitle: String?,
    @SerializedName("category_id")
    val categoryId: AvatarCategory?,
    val prices: List<AvatarComponentPrice>,
    val unlock: Boolean,
    val purchased: Boolean,
    @SerializedName("is_vip_unlocked") val isVipUnlocked: Boolean
) : AvatarComponentBase, Parcelable
