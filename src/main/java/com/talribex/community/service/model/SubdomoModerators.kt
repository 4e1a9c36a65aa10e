/*
 * Holds the moderator roster that Gson fills from JSON: master and sub moderator lists, an
 * optional tips text, and the sub-moderator limits.
 */
package com.talribex.community.service.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class SubdomoModerators(
    val tips: String?,
    @SerializedName("master_moderators")
    var _masterModerators: List<SubdomoModerator>,
    @SerializedName("sub_moderators")
    var subModerators: List<SubdomoModerator>,
    @SerializedName("remaining_new_sub_moderator_count")
    val remainingNewSubModeratorCount: Int,
    @SerializedName("max_sub_moderator_count")
    val maxSubModeratorCount: Int,
) {
    /**
     * Recomputed on each read, this keeps only masters whose status is ACCEPTED, so null statuses
     * drop out; three masters with one accepted yield one.
     */
    val acceptedMasterModerators: List<SubdomoModerator>
        get() = _masterModerators.filter { it.status == ModeratorStatus.ACCEPTED }
}
