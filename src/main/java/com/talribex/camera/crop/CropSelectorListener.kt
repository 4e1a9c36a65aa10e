/*
 * Callbacks a MultiCropSelectorView reports to its listener; only onPathSelected must be
 * implemented, while the border and selection callbacks default to doing nothing.
 */
package com.talribex.camera.crop

import android.graphics.Path
import android.graphics.Point

internal interface CropSelectorListener {

    fun onPathSelected(selector: MultiCropSelectorView, path: Path?, index: Int)

    fun onBorderDragged(selector: MultiCropSelectorView, location: Point, border: CropBorder) {}

    fun onBorderTouched(selector: MultiCropSelectorView, location: Point, border: CropBorder) {}

    fun onSelectionChanged(selector: MultiCropSelectorView) {}

}
