/*
 * Maps flash mode strings such as "torch" and "red-eye" to b_2 values and back; parseFlash returns
 * null for any unlisted string, so callers must handle that.
 */
package app.camera.parameter

import io.fotoapparat.parameter.b_2

fun b_2.flashToString(): String {
    return when (this) {
        b_2.d_2 -> "on"
        b_2.c_2 -> "off"
        b_2.a_2 -> "auto"
        b_2.e_2 -> "torch"
        b_2.b_3 -> "red-eye"
    }
}

fun String.parseFlash(): b_2? {
    return when (this) {
        "on" -> b_2.d_2
        "off" -> b_2.c_2
        "auto" -> b_2.a_2
        "torch" -> b_2.e_2
        "red-eye" -> b_2.b_3
        else -> null
    }
}
