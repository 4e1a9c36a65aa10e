/*
 * Copies an Android Camera.Size's width and height, in that order, into a new f_2.
 */
package app.camera.parameter

import android.hardware.Camera
import io.fotoapparat.parameter.f_2

fun Camera.Size.toResolution(): f_2 {
    return f_2(width, height)
}
