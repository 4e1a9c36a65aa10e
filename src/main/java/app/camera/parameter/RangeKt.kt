/*
 * Wraps an int array's first two elements, in order, as a d_2; any later elements are ignored.
 */
package app.camera.parameter

import io.fotoapparat.parameter.d_2

fun IntArray.toRange(): d_2 {
    return d_2(this[0], this[1])
}
