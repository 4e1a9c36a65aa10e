/*
 * Tags whether the image being cropped was taken by the camera or picked from the gallery.
 */
package com.talribex.camera

enum class CaptureSource {
    CAPTURE,
    Gallery
}
