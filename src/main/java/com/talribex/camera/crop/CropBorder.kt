/*
 * Names the four corners of a crop frame with integer values 0 to 3 and maps each corner to its
 * diagonal opposite.
 */
package com.talribex.camera.crop

/**
 * 裁剪框的边框
 */
enum class CropBorder(val value: Int) {
    TOP_LEFT(0),
    TOP_RIGHT(1),
    BOTTOM_LEFT(2),
    BOTTOM_RIGHT(3);

    companion object {
        fun opposite(direction: CropBorder): CropBorder {
            return when (direction) {
                TOP_LEFT -> BOTTOM_RIGHT
                TOP_RIGHT -> BOTTOM_LEFT
                BOTTOM_LEFT -> TOP_RIGHT
                BOTTOM_RIGHT -> TOP_LEFT
            }
        }
    }
}
