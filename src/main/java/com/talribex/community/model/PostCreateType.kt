/*
 * Describes the three regular post kinds on the create side and maps each to its label and icon
 * resources. Labels and icons come either as resource ids (stringResId, iconResId) or already
 * resolved through a Context (name, image). Both forms pick the same resources, so changing one
 * mapping means changing its twin. Each when is exhaustive, so a new constant won't compile until
 * every mapping covers it.
 */
package com.talribex.community.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.talribex.community.R

/**
 * raw numbers TEXT as 1 and LINK as 2, the reverse of PostType, so convert through
 * PostType.toPostCreateType rather than by raw value.
 */
enum class PostCreateType(val raw: Int) {
    IMAGE(0),
    TEXT(1),
    LINK(2);

    @get:StringRes
    val stringResId: Int
        get() = when (this) {
            IMAGE -> R.string.domo_photo
            TEXT -> R.string.domo_article
            LINK -> R.string.domo_link
        }

    @DrawableRes
    fun iconResId(isActivated: Boolean): Int = when (this) {
        IMAGE -> if (isActivated) R.drawable.photo_activated else R.drawable.photo
        TEXT -> if (isActivated) R.drawable.article_activated else R.drawable.article
        LINK -> if (isActivated) R.drawable.link_activated else R.drawable.link
    }

    fun image(context: Context, isActivated: Boolean): Drawable? = when (this) {
        IMAGE -> {
            ContextCompat.getDrawable(
                context,
                if (isActivated) R.drawable.photo_activated else R.drawable.photo
            )
        }
        TEXT -> {
            ContextCompat.getDrawable(
                context,
                if (isActivated) R.drawable.article_activated else R.drawable.article
            )
        }
        LINK -> {
            ContextCompat.getDrawable(context, if (isActivated) R.drawable.link_activated else R.drawable.link)
        }
    }

    fun name(context: Context): String = when (this) {
        IMAGE -> context.getString(R.string.domo_photo)
        TEXT -> context.getString(R.string.domo_article)
        LINK -> context.getString(R.string.domo_link)
    }

    companion object {
        val normalPostTypes = listOf(IMAGE, TEXT, LINK)
    }
}
