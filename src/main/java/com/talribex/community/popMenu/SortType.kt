/*
 * Common contract for the sort enums; each implementing enum meets name through its built-in name
 * property.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.graphics.drawable.Drawable

interface SortType {
    val raw: String
    val name: String
    fun getLabel(context: Context): String
    fun getIcon(context: Context): Drawable?
    fun getMenuIcon(context: Context): Drawable?
}
