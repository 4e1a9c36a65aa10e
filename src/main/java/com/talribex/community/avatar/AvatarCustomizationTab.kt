/*
 * Gives each head-customization tab a localized label from string resources and the raw
 * DomoAvatarView customizable-class string that the tab edits; both when expressions are
 * exhaustive, so a new entry needs a branch in each.
 */
package com.talribex.community.avatar

import android.content.Context
import cool.domo.avatar.DomoAvatarView
import com.talribex.community.R

enum class AvatarCustomizationTab {
    HAIR, EYES, MOUTH, SKIN_COLOR;

    fun getLabel(context: Context) = when (this) {
        HAIR -> context.getString(R.string.avatar_head_menu_hair)
        EYES -> context.getString(R.string.avatar_head_menu_eyes)
        MOUTH -> context.getString(R.string.avatar_head_menu_mouth)
        SKIN_COLOR -> context.getString(R.string.avatar_head_menu_skin_color)
    }

    /**
     * The mapping is not by name: MOUTH yields the FACIAL_HAIR raw value and SKIN_COLOR yields the
     * BODY raw value.
     */
    fun getRawValue(): String = when (this) {
        HAIR -> DomoAvatarView.DefaultCustomizableClass.HAIR.raw
        EYES -> DomoAvatarView.DefaultCustomizableClass.EYES.raw
        MOUTH -> DomoAvatarView.DefaultCustomizableClass.FACIAL_HAIR.raw
        SKIN_COLOR -> DomoAvatarView.DefaultCustomizableClass.BODY.raw
    }
}
