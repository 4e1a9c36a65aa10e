/*
 * Links a post's visibility across three forms: the numeric wire value, with Gson reading and
 * writing the strings "10" and "0"; drawable and string resources for display; and the
 * string-based PostVisibilityCreate. icon() and name() resolve the resource ids against a Context.
 */
package com.talribex.community.service.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

/**
 * 帖子可见度
 */
enum class PostVisibility(val raw:Int) {

    /**
     * 公开
     */
    @SerializedName("10")
    PUBLIC(10),
    /**
     * 仅自己可见
     */
    @SerializedName("0")
    ONLY_MYSELF(0);


    /**
     * The when has no else branch, so any new constant needs its own icon mapping here.
     */
    val iconResId:Int
            @DrawableRes get() = when(this){
                PUBLIC -> R.drawable.visible_range_public
                ONLY_MYSELF -> R.drawable.visible_range_only_myself

            }

    val stringResId : Int
            @StringRes get() = when(this){
                PUBLIC -> R.string.domo_public
                ONLY_MYSELF -> R.string.domo_visible_only_myself
            }

    /**
     * ContextCompat.getDrawable returns a nullable Drawable, so callers must handle null.
     */
    fun icon(context: Context):Drawable?{
            return ContextCompat.getDrawable(context,this.iconResId)
    }

    fun name(context: Context):String{
        return context.getString(this.stringResId)
    }

    /**
     * Converts to the string-valued enum with the same meaning.
     */
    fun toPostVisibilityCreate():PostVisibilityCreate{
        return when(this){
            PUBLIC -> PostVisibilityCreate.PUBLIC
            ONLY_MYSELF -> PostVisibilityCreate.ONLY_MYSELF

        }
    }

    companion object{
        /**
         * Any raw value that matches no constant falls back to PUBLIC; for example, from(5)
         * returns PUBLIC.
         */
        fun from(raw:Int):PostVisibility{
            return PostVisibility.values().firstOrNull{
                it.raw == raw
            } ?: PUBLIC
        }
    }
}
