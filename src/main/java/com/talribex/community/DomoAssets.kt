package com.talribex.community

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

object DomoAssets {

    private val palette = listOf(
        Color.parseColor("#FFA0A0"),
        Color.parseColor("#FFC26B"),
        Color.parseColor("#5DF1C3"),
        Color.parseColor("#6DD3FF"),
        Color.parseColor("#A6A6FF"),
        Color.parseColor("#FF8EC8"),
    )

    /**
     * The same uid always maps to the same palette colour. For example, uid 8 gives 8 % 6 = 2, the
     * third entry, and a null uid uses the first. A null context falls back to
     * DimoCommunity.instance.context.
     */
    fun createDefaultAvatar(context: Context?, uid: Int?): Drawable? {
        val color = palette[uid?.rem(palette.size) ?: 0]
        return ContextCompat.getDrawable(
            context ?: DimoCommunity.instance.context,
            R.drawable.default_user_icon_base
        )?.mutate()?.apply {
            // DST_OVER draws the colour behind the drawable, so only its transparent areas take
            // the tint.
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color, BlendModeCompat.DST_OVER
            )
        }

    }

}
