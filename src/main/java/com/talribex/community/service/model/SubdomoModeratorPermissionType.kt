/*
 * Lists the kinds of moderator permission, each with a raw integer, and splits them into a
 * community group and a content group. Each kind maps to an icon and a label resource. Both when
 * expressions cover every constant, so adding one requires a branch in each.
 */
package com.talribex.community.service.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talribex.community.R

/**
 * Here the raw values 0 to 5 follow the declaration order, but they are separate from ordinal.
 */
enum class SubdomoModeratorPermissionType(val raw: Int) {
    INFORMATION(0),
    TOPICS(1),
    POST_TYPE(2),
    RULES(3),
    MOD_CENTER(4),
    TAGS(5),
    ;

    companion object {
        /**
         * Each getter builds a new list on every access.
         */
        val communityPermissions: List<SubdomoModeratorPermissionType>
            get() = listOf(INFORMATION, TOPICS, POST_TYPE)

        val contentPermissions: List<SubdomoModeratorPermissionType>
            get() = listOf(RULES, MOD_CENTER, TAGS)
    }

    @DrawableRes
    fun getIconRes(): Int = when (this) {
        INFORMATION -> R.drawable.settings_info
        TOPICS -> R.drawable.settings_categories
        POST_TYPE -> R.drawable.settings_comment
        RULES -> R.drawable.settings_subdomo_rules
        MOD_CENTER -> R.drawable.settings_mod_center
        TAGS -> R.drawable.domo_content_tag_icon_20
    }

    @StringRes
    fun getStringRes(): Int = when (this) {
        INFORMATION -> R.string.domo_community_information
        TOPICS -> R.string.community_topics
        POST_TYPE -> R.string.mod_settings_post
        RULES -> R.string.domo_subdomo_rule
        MOD_CENTER -> R.string.domo_mod_center
        TAGS -> R.string.domo_content_tag
    }
}
