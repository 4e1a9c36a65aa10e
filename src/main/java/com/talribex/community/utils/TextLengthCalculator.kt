package com.talribex.community.utils

import com.talribex.community.DimoCommunity

// 将中文字符占作2个字符的空间，英文字符占1个字符的空间
fun String.measureTextWidth(): Double =
    fold(0.0) { acc, c -> acc + if (c < '\u0080' && !DimoCommunity.isSecondaryBrand) 1 else 2 } / 2

/** The measure as the callers name it. */
object TextLengthCalculator {
    fun measureTextWidth(text: String): Double = text.measureTextWidth()
}
