package app.image.transform

import android.graphics.Canvas

/**
 * Determines the [Opacity] for the content of a canvas.
 */
interface OpacityResolver {
    /**
     * Resolve the opacity for the given canvas
     */
    fun resolveOpacity(canvas: Canvas): Opacity
}
