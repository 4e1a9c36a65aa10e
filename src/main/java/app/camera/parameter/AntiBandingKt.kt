/*
 * Converts anti-banding option strings ("auto", "50hz", "60hz", "off") to a_2 values and back, and
 * parses any other string to null.
 */
package app.camera.parameter

import io.fotoapparat.parameter.a_2

fun String.parseAntiBanding(): a_2? {
    return when (this) {
        "auto" -> a_2.a_3
        "50hz" -> a_2.b_2
        "60hz" -> a_2.c_2
        "off" -> a_2.d_2
        else -> null
    }
}

fun a_2.antiBandingToString(): String {
    return when (this) {
        a_2.a_3 -> "auto"
        a_2.b_2 -> "50hz"
        a_2.c_2 -> "60hz"
        a_2.d_2 -> "off"
    }
}
