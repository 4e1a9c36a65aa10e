/*
 * Parcelable avatar model filled by Gson, with colorStyles read from color_styles, that toAvatar
 * turns into an Avatar.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import cool.domo.avatar.model.Avatar

@Parcelize
data class DomoAvatarOut(

    @SerializedName("color_styles")
    val colorStyles: Map<String, String>,
    val components: List<SimpleComponentOut>

) : Parcelable {

    /**
     * Each component goes through toAvatarComponent in list order, and colorStyles is passed as
     * is.
     */
    fun toAvatar(): Avatar =
        Avatar(components.map { it.toAvatarComponent() }, colorStyles)

}
