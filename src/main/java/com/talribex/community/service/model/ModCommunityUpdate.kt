/*
 * Mutable set of community settings keyed by subdomo id, with nullable icon, banner, description
 * and member and moderator aliases; Gson maps multiword fields to snake_case keys.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class ModCommunityUpdate(
    @SerializedName("subdomo_id")
    var subdomoId: String,
    var icon: Uri?,
    @SerializedName("banner_image")
    var bannerImage: DomoImage?,
    var description: String?,
    @SerializedName("members_alias")
    var membersAlias: String?,
    @SerializedName("moderators_alias")
    var moderatorsAlias: String?
)
