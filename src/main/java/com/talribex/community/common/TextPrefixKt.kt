/*
 * String helpers that add D/, U/, minus or plus prefixes; the D/ and U/ ones leave strings that
 * already carry theirs unchanged.
 */
package com.talribex.community.common

fun String.withDPrefix(): String = if (this.startsWith("D/")) {
    this
} else {
    "D/$this"
}

fun String.withUPrefix(): String = if (this.startsWith("U/")) {
    this
} else {
    "U/$this"
}

fun String.withMinusPrefix(): String = "-$this"

fun String.withPlusPrefix(): String = "+$this"

/**
 * Splits by integer division, e.g. 1205 cents gives 12 and 5, printed as 12.05.
 */
fun formatCentsAsDecimal(cents: Int): String {
    val dollars = cents / 100
    val centsPart = cents % 100
    return "$dollars.${String.format("%02d", centsPart)}"
}
