package com.talribex.community.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object FontScaleHelper {
    /**
     * @param context [ComponentActivity], [Service] or other context types.
     * @param fontScale The target font scale
     */
    fun applyFontScale(context: Context, fontScale: Float): Context = Configuration(context.resources.configuration).run {
        // Use the returned context, not the one passed in, to get text at the new scale.
        this.fontScale = fontScale
        context.createConfigurationContext(this)
    }

    fun resourcesWithFontScale(context: Context, resources: Resources, fontScale: Float): Resources =
        Configuration(resources.configuration).run {
            // When the scale already matches, the same Resources is returned and no new context is
            // built.
            if (fontScale != this.fontScale) {
                this.fontScale = fontScale
                context.createConfigurationContext(this).resources
            } else {
                resources
            }
        }
}
