/*
 * Shared shape for parcelable avatar components; toAvatarComponent copies id and classes and
 * converts each asset to AvatarAsset.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import cool.domo.avatar.model.AvatarComponent

interface AvatarComponentBase : Parcelable {
    val id: String
    val customizableClasses: List<String>
    val assets: List<AvatarAssetOut>

    fun toAvatarComponent() = AvatarComponent(
        id = id, customizableClasses = customizableClasses, assets = assets.map { it.toAvatarAsset() }
    )
}
