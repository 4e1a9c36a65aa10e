/*
 * Parcelable avatar component holding an id, customizable classes and assets, with
 * customizable_classes mapped from JSON.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and CREATOR from the constructor properties.
 */
@Parcelize
data class SimpleComponentOut(
    override val id: String,
    @SerializedName("customizable_classes")
    override val customizableClasses: List<String>,
    override val assets: List<AvatarAssetOut>
) : AvatarComponentBase, Parcelable
