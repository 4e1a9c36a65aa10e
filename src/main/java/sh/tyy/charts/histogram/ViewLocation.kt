/*
 * Maps points and rectangles between two views' coordinate systems. Each function adds the
 * difference between the views' on-screen origins. For example, a source view at screen x 100, a
 * target at 40 and x 5 give 65. The results follow the views' current screen positions.
 */
package sh.tyy.charts.histogram

import android.graphics.Point
import android.graphics.Rect
import android.view.View

fun convertPoint(fromPoint: Point, fromView: View, toView: View): Point? {
    val fromLocation = intArrayOf(0, 0)
    val toLocation = intArrayOf(0, 0)
    fromView.getLocationOnScreen(fromLocation)
    toView.getLocationOnScreen(toLocation)
    return Point(
        fromLocation[0] - toLocation[0] + fromPoint.x,
        fromLocation[1] - toLocation[1] + fromPoint.y
    )
}

fun convertRect(fromRect: Rect, fromView: View, toView: View): Rect {
    val fromLocation = intArrayOf(0, 0)
    val toLocation = intArrayOf(0, 0)
    fromView.getLocationOnScreen(fromLocation)
    toView.getLocationOnScreen(toLocation)
    // Both edges on each axis shift by the same delta, so the rectangle's size is unchanged.
    val deltaX = fromLocation[0] - toLocation[0]
    val deltaY = fromLocation[1] - toLocation[1]
    return Rect(
        fromRect.left + deltaX,
        fromRect.top + deltaY,
        fromRect.right + deltaX,
        fromRect.bottom + deltaY
    )
}
