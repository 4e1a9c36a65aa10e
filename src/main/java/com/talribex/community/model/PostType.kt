/*
 * Post kinds as they arrive in JSON, where Gson matches the string in each @SerializedName rather
 * than the constant name. It implements PostTypeBase for label and icon lookups through a Context.
 * from() turns a raw code into a constant, and toPostCreateType() maps to the create-side enum by
 * kind, since the two enums number TEXT and LINK differently.
 */
package com.talribex.community.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class PostType(val raw: Int) : PostTypeBase {
    @SerializedName(value = "0")
    IMAGE(0),

    @SerializedName(value = "1")
    LINK(1),

    @SerializedName(value = "2")
    TEXT(2);

    companion object {
        /**
         * A null or unknown code, such as 5, finds no match and yields null.
         */
        fun from(raw: Int?): PostType? {
            return values().find { it.raw == raw }
        }
    }

    fun toPostCreateType(): PostCreateType {
        return when (this) {
            IMAGE -> PostCreateType.IMAGE
            TEXT -> PostCreateType.TEXT
            LINK -> PostCreateType.LINK
        }
    }

    /**
     * Same resource choices as PostCreateType.image.
     */
    override fun image(context: Context, isActivated: Boolean): Drawable? = when (this) {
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

    override fun name(context: Context): String = when (this) {
        IMAGE -> context.getString(R.string.domo_photo)
        TEXT -> context.getString(R.string.domo_article)
        LINK -> context.getString(R.string.domo_link)
    }
}
