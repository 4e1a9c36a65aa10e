/*
 * Enumerates avatar component slots, each with a raw string key, maps them to localized labels,
 * and groups them into fixed lists for head, main menu, and bottom-body displays.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

/**
 * Every raw value matches its constant's name.
 */
enum class AvatarCategory(val raw: String) {
    HEAD_HAIR("HEAD_HAIR"),
    FACE_EYES("FACE_EYES"),
    FACE_MOUTH("FACE_MOUTH"),
    HEAD_HEADS("HEAD_HEADS"),
    TOP_BODY_TOPS("TOP_BODY_TOPS"),
    BOTTOM_BODY_BOTTOMS("BOTTOM_BODY_BOTTOMS"),
    HEAD_COVERINGS("HEAD_COVERINGS"),
    FACE_EYES_COVERINGS("FACE_EYES_COVERINGS"),
    LEFT_HAND("LEFT_HAND"),
    RIGHT_HAND("RIGHT_HAND");

    /**
     * Returns null only for HEAD_HEADS, so callers must handle a missing label; every other slot
     * resolves a string resource.
     */
    fun localizedName(context: Context): String? {
        return when (this) {
            HEAD_HAIR -> context.getString(R.string.avatar_component_hair_name)
            FACE_EYES -> context.getString(R.string.avatar_component_eyes_name)
            FACE_MOUTH -> context.getString(R.string.avatar_component_mouth_name)
            HEAD_HEADS -> null
            TOP_BODY_TOPS -> context.getString(R.string.avatar_component_top_body_name)
            BOTTOM_BODY_BOTTOMS -> context.getString(R.string.avatar_component_bottom_body_name)
            HEAD_COVERINGS -> context.getString(R.string.avatar_component_head_decoration_name)
            FACE_EYES_COVERINGS -> context.getString(R.string.avatar_component_face_decoration_name)
            LEFT_HAND -> context.getString(R.string.avatar_component_left_hand_name)
            RIGHT_HAND -> context.getString(R.string.avatar_component_right_hand_name)
        }
    }

    companion object {
        /**
         * The order of each returned list is fixed by these literals; HEAD_HEADS appears only in
         * the head list.
         */
        fun avatarComponentHeadList() = listOf(HEAD_HAIR, FACE_EYES, FACE_MOUTH, HEAD_HEADS)

        /**
         * Lists RIGHT_HAND before LEFT_HAND, unlike the declaration order.
         */
        fun avatarComponentMainMenus() = listOf(TOP_BODY_TOPS, BOTTOM_BODY_BOTTOMS, HEAD_COVERINGS, FACE_EYES_COVERINGS, RIGHT_HAND, LEFT_HAND)

        fun showBottomBodyComponents() = listOf(BOTTOM_BODY_BOTTOMS, LEFT_HAND, RIGHT_HAND)
    }
}
