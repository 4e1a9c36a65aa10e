// Part of the Mojito image-viewer stand-in (see net.mikaelzero.mojito.Mojito): the overlay that the
// app puts over the viewer's pages (its close and save buttons), as the app's code names it.
package overlay

import android.view.View

interface OverlayPresenter {
    fun attachTo(context: OverlayHost)

    fun getOverlayView(): View

    fun onPositionChanged(from: Int, to: Int)

    fun onDrag(moveX: Float, moveY: Float)

    fun onDragStateChanged(dragging: Boolean, finished: Boolean)
}
