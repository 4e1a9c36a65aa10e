// Stand-in for Fotoapparat's parameters (io.fotoapparat), not served here: lenses, flash modes,
// picture sizes and how the preview fills its view.
package io.fotoapparat.parameter

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
    object External : LensPosition()
}

sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Auto : Flash()
    object Torch : Flash()
}

data class Resolution(val width: Int, val height: Int)

sealed class ScaleType {
    object CenterCrop : ScaleType()
    object CenterInside : ScaleType()
}
