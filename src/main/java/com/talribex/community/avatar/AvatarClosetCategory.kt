/*
 * Lists the avatar closet menu categories in declaration order and maps each one to its menu label
 * from string resources.
 */
package com.talribex.community.avatar

import android.content.Context
import com.talribex.community.R

enum class AvatarClosetCategory {
    MINE,
    ALL_OBJECTS,
    TOP_BODY_TOPS,
    BOTTOM_BODY_BOTTOMS,
    HEAD_COVERINGS,
    FACE_EYES_COVERINGS,
    LEFT_HAND,
    RIGHT_HAND,
    ;

    /**
     * The when has no else branch, so a new constant without a label here will not compile. The
     * label is looked up through the given context on every call.
     */
    fun getLabel(context: Context): String =
        when (this) {
            MINE -> context.getString(R.string.avatar_closet_menu_mine)
            ALL_OBJECTS -> context.getString(R.string.avatar_closet_menu_all_objects)
            TOP_BODY_TOPS -> context.getString(R.string.avatar_closet_menu_top_body)
            BOTTOM_BODY_BOTTOMS -> context.getString(R.string.avatar_closet_menu_bottom_body)
            HEAD_COVERINGS -> context.getString(R.string.avatar_closet_menu_hat)
            FACE_EYES_COVERINGS -> context.getString(R.string.avatar_closet_menu_eyes_decoration)
            LEFT_HAND -> context.getString(R.string.avatar_closet_menu_left_hand)
            RIGHT_HAND -> context.getString(R.string.avatar_closet_menu_right_hand)
        }

}
