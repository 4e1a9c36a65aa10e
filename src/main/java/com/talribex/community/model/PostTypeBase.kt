/*
 * Lets callers get a post kind's drawable and display label from a Context.
 */
package com.talribex.community.model

import android.content.Context
import android.graphics.drawable.Drawable

interface PostTypeBase {
    fun image(context: Context, isActivated: Boolean): Drawable?
    fun name(context: Context): String
}
