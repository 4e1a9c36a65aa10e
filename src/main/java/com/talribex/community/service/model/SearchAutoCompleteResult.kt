/*
 * Holds one autocomplete search hit, either a user or a subdomo, mapped from JSON by Gson, and
 * picks a member label for it.
 */
package com.talribex.community.service.model

import android.content.Context
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

data class SearchAutoCompleteResult(
    val type: SearchItemType,
    val id: String,
    val name: String,
    val icon: Uri?,
    @SerializedName("avatar_icon") val avatarIcon: Uri?,
    val members: Int,
    val mo: Int,
    @SerializedName("members_alias") val membersAlias: String?,
) {

    fun memberDescription(context: Context): String {
        // Falls back to the R.string.member resource when the alias is null or empty, so a blank
        // alias never reaches the caller.
        return if (membersAlias.isNullOrEmpty()) context.getString(R.string.member) else membersAlias
    }
}
