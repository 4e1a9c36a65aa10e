/*
 * Carries profile fields for an update; the SerializedName annotation makes Gson write bannerImage
 * under the JSON key banner_image.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SelfProfileUpdate(
    var icon: Uri?,
    @SerializedName("banner_image")
    var bannerImage: DomoImage?,
    var username: String?,
    var description: String?,
    var gender: Gender?,
    var birthday: Date?,
)
