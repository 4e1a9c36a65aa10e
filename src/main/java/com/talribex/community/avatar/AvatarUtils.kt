/*
 * Extension functions that convert avatar library models into service output models, one for a
 * single asset and one for a whole component.
 */
package com.talribex.community.avatar

import com.talribex.community.service.model.AvatarAssetLayer
import com.talribex.community.service.model.AvatarAssetOut
import com.talribex.community.service.model.SimpleComponentOut
import cool.domo.avatar.model.AvatarAsset
import cool.domo.avatar.model.AvatarComponent

fun AvatarAsset.toAvatarAssetOut(): AvatarAssetOut =
    AvatarAssetOut(imageUri, AvatarAssetLayer(layer.start, layer.endInclusive))

fun AvatarComponent.toSimpleComponentOut(): SimpleComponentOut =
    SimpleComponentOut(id, customizableClasses, assets.map { it.toAvatarAssetOut() })
