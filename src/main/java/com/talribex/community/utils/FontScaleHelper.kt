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
        // When the scale already matches, the same Resources is returned and neither a copy of the
        // configuration nor a new context is built.
        if (fontScale != resources.configuration.fontScale) {
            Configuration(resources.configuration).run {
                this.fontScale = fontScale
                context.createConfigurationContext(this).resources
            }
        } else {
            resources
        }
}
