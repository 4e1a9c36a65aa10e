/*
 * Enumerates who may add a community tag; constants serialize as numeric strings and map to
 * display string resources.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class CommunityTagPermissionType(val raw: Int) {
    /**
     * All can add this tag
     */
    @SerializedName(value = "0")
    ALL(0),

    /**
     * Only moderator can add this tag
     */
    @SerializedName(value = "1")
    MOD_ONLY(1);

    @get:StringRes
    val stringResId: Int
        get() {
            // The when covers both constants with no else, so adding a constant requires a branch
            // here.
            return when (this) {
                ALL -> R.string.domo_publishers_and_moderator
                MOD_ONLY -> R.string.domo_mod_only
            }
        }
}
