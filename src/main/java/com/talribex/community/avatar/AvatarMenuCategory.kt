/*
 * Lists the avatar menu categories and resolves each to its menu icon drawable; the when is
 * exhaustive, so adding a category fails to compile until it gets an icon branch.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class AvatarMenuCategory {
    CLOSET, SUIT, HEAD, TOP_BODY_TOPS, BOTTOM_BODY_BOTTOMS, HEAD_COVERINGS, FACE_EYES_COVERINGS, RIGHT_HAND, LEFT_HAND;

    /**
     * The result is nullable because ContextCompat.getDrawable can return null, so callers must
     * handle a missing icon. RIGHT_HAND is declared before LEFT_HAND, and values() and ordinal
     * follow that declaration order whatever the branch order here.
     */
    fun getIcon(context: Context): Drawable? {
        return when (this) {
            CLOSET -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_closet)
            SUIT -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_suit)
            HEAD -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_head)
            TOP_BODY_TOPS -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_top_body)
            BOTTOM_BODY_BOTTOMS -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_bottom_body)
            HEAD_COVERINGS -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_hat)
            FACE_EYES_COVERINGS -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_eyes_decoration)
            LEFT_HAND -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_left_hand)
            RIGHT_HAND -> ContextCompat.getDrawable(context, R.drawable.avatar_menu_right_hand)
        }
    }
}
