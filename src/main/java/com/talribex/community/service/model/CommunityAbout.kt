/*
 * Holds a community's moderators, their total count from total_moderators, and its rules.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class CommunityAbout(
    var moderators: List<SimpleUser>,
    @SerializedName("total_moderators") var totalModerators: Int,
    val rules: List<SubdomoRuleOut>
)
