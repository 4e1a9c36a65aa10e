/*
 * Holds one dropdown menu entry keyed by an enum constant, with text, icons and a color that stay
 * mutable.
 */
package com.talribex.community.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

data class DropdownMenuData<T : Enum<T>>(
    val item: T,
    var text: String = "",
    var leftIcon: DropdownIcon? = null,
    var rightIcon: DropdownIcon? = null,
    var textColor: Color? = null
) {
    override fun toString(): String =
        "DomoDropdownMenuData(item=$item, text=$text, leftIcon=$leftIcon, rightIcon=$rightIcon, textColor=$textColor)"

    /**
     * Icon holder whose painter may be null, so an icon slot can exist without an image.
     */
    data class DropdownIcon(
        val painter: Painter?
    ) {
        override fun toString(): String = "Icon(painter=$painter)"
    }
}
