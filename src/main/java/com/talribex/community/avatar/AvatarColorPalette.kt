/*
 * Holds a fixed list of 16 color ints, parsed from hex strings once when the object is first
 * accessed, offered as the avatar color choices.
 */
package com.talribex.community.avatar

import android.graphics.Color

object AvatarColorPalette {
    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, which would make the
     * object's initialization fail.
     */
    val colorPalette = listOf(
        Color.parseColor("#3E4148"),
        Color.parseColor("#000000"),
        Color.parseColor("#727987"),
        Color.parseColor("#FFFFFF"),

        Color.parseColor("#9C704E"),
        Color.parseColor("#FABE79"),
        Color.parseColor("#FDD7A8"),
        Color.parseColor("#D13421"),

        Color.parseColor("#FDA0C9"),
        Color.parseColor("#FD9D2F"),
        Color.parseColor("#FFDC00"),
        Color.parseColor("#00D491"),

        Color.parseColor("#285CED"),
        Color.parseColor("#1B93FF"),
        Color.parseColor("#9AE7D8"),
        Color.parseColor("#6763DD"),
    )
}
