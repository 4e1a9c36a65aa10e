/*
 * Contract for a share entry: a label and an optional icon, each resolved from a Context.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.drawable.Drawable

interface ShareTarget {
    fun getLabel(context: Context): String
    fun getIcon(context: Context): Drawable?
}
