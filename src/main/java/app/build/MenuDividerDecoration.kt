/*
 * Draws a divider drawable below the last row of each menu group except the final one, and
 * reserves matching bottom space for it. Both getItemOffsets and onDraw ask isLastInGroup, which
 * walks the adapter's grouped menus to map a flat adapter position to a group end. If divider is
 * null, no space is reserved and nothing is drawn.
 */
package app.build

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class MenuDividerDecoration() : RecyclerView.ItemDecoration() {

	var divider: Drawable? = null

	/**
	 * Sums group sizes to find each group's last position; the loop stops before the final group,
	 * so with sizes [2,3,1] only positions 1 and 4 return true.
	 */
	private fun isLastInGroup(
		parent: RecyclerView,
		position: Int
	): Boolean {
		val adapter = parent.adapter as? PopMenuView.MenuAdapter ?: return false
		var start = 0
		for (i in 0 until adapter.getMenus().size - 1) {
			val groupSize = adapter.getMenus().getOrNull(i)?.size ?: 0
			if (position == start + groupSize - 1) {
				return true
			}
			start += groupSize
			// The position lies inside a group already passed without being its end, so no later
			// group can match.
			if (position < start) {
				break
			}
		}
		return false
	}

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		val divider = this.divider ?: run {
			outRect.set(0, 0, 0, 0)
			return
		}

		val position = parent.getChildAdapterPosition(view)

		// Only leave room for the divider after the last item in each group
		if (isLastInGroup(parent, position)) {
			outRect.set(0, 0, 0, divider.intrinsicHeight)
		} else {
			outRect.set(0, 0, 0, 0)
		}
	}

	override fun onDraw(
		canvas: Canvas,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		super.onDraw(canvas, parent, state)
		val divider = this.divider ?: return

		canvas.save()

		val left: Int
		val right: Int

		if (parent.clipToPadding) {
			left = parent.paddingLeft
			right = parent.width - parent.paddingRight
			canvas.clipRect(
				left,
				parent.paddingTop,
				right,
				parent.height - parent.paddingBottom
			)
		} else {
			left = 0
			right = parent.width
		}

		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)
			if (isLastInGroup(parent, parent.getChildAdapterPosition(child))) {
				parent.getDecoratedBoundsWithMargins(child, bounds)
				// Adding translationY keeps the divider attached to a row while it is animating.
				val bottom = bounds.bottom + child.translationY.roundToInt()
				val top = bottom - divider.intrinsicHeight
				divider.setBounds(left, top, right, bottom)
				divider.draw(canvas)
			}
		}

		canvas.restore()
	}

	/**
	 * Reused across onDraw calls to hold each child's decorated bounds.
	 */
	private val bounds = Rect()
}
