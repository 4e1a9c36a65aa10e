/*
 * Wraps PopMenuView in a PopupWindow and positions it relative to an anchor view. Menus, the click
 * listener and theme refreshes are passed straight to the view. The show methods turn the anchor's
 * window location into x/y offsets measured from the edges named by the chosen gravity.
 */
package app.build

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

class PopMenuWindow(context: Context) {

	private val popMenuView = PopMenuView(context)
	private var popupWindow: PopupWindow = PopupWindow(
		popMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
	)


	init {
		// Focusable and outside-touchable, so a touch outside the popup dismisses it.
		popupWindow.isOutsideTouchable = true
		popupWindow.isFocusable = true
		popupWindow.elevation = 20f // 设置z轴高度
	}

	// showAtAnchor 方法，用于显示菜单
	fun showAtAnchor(
		view: View,
		xOffset: Int,
		yOffset: Int,
		menuGravity: VerticalGravity,
		menuHorizontalGravity: HorizontalGravity
	) {
		// 获取锚点坐标
		val location = IntArray(2)
		view.getLocationInWindow(location)

		val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val metrics = DisplayMetrics()
		// Real metrics give the full display size, which turns anchor coordinates into distances
		// from the right and bottom edges.
		windowManager.defaultDisplay.getRealMetrics(metrics)
		val width = metrics.widthPixels  // 包括屏幕装饰的总宽度
		val height = metrics.heightPixels

		when (menuHorizontalGravity) {
			HorizontalGravity.START -> {
				when (menuGravity) {
					VerticalGravity.TOP ->
						popupWindow.showAtLocation(
							view,
							Gravity.START or Gravity.TOP,
							location[0] + xOffset,
							location[1] + view.height + yOffset
						)

					// With BOTTOM gravity y is measured up from the bottom, so the menu's bottom
					// edge sits at anchor top plus yOffset: height 2000, anchor top 1500 and
					// yOffset 0 give y 500.
					VerticalGravity.BOTTOM ->
						popupWindow.showAtLocation(
							view,
							Gravity.START or Gravity.BOTTOM,
							location[0] + xOffset,
							height - location[1] - yOffset
						)
				}
			}

			HorizontalGravity.END -> {
				when (menuGravity) {
					// With END gravity x is measured from the right edge, so the menu's right edge
					// sits at anchor right plus xOffset: width 1080, anchor left 900, anchor width
					// 100 and xOffset 0 give x 80.
					VerticalGravity.TOP ->
						popupWindow.showAtLocation(
							view,
							Gravity.END or Gravity.TOP,
							width - location[0] - view.width - xOffset,
							location[1] + view.height + yOffset
						)

					VerticalGravity.BOTTOM ->
						popupWindow.showAtLocation(
							view,
							Gravity.END or Gravity.BOTTOM,
							width - location[0] - view.width - xOffset,
							height - location[1] - yOffset
						)
				}
			}
		}
	}

	// 关闭菜单
	fun dismiss() {
		popupWindow.dismiss()
	}

	fun isShowing(): Boolean {
		return popupWindow.isShowing
	}

	fun applyTheme() {
		// 更新PopMenuView的样式
		popMenuView.refreshStyle()
	}

	fun setMenus(menus: List<List<MenuData>>) {
		// 设置菜单项
		popMenuView.setData(menus)
	}

	fun setOnItemClickListener(listener: (MenuData) -> Unit) {
		popMenuView.setOnItemClickListener(listener)
	}

	fun setOnItemClick(listener: (MenuData) -> Unit) = setOnItemClickListener(listener)

	fun showAtAnchorSimple(
		view: View, offset: Int, menuGravity: VerticalGravity
	) {
		// 获取锚点坐标
		val location = IntArray(2)
		view.getLocationInWindow(location)
		when (menuGravity) {
			// TOP ignores the anchor's x: the menu sits offset pixels from the window's right edge
			// and offset pixels below the anchor.
			VerticalGravity.TOP -> {
				popupWindow.showAtLocation(
					view,
					Gravity.END or Gravity.TOP,
					offset,
					location[1] + view.height + offset
				)
			}

			VerticalGravity.BOTTOM -> {
				// 宽高像素大小
				val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
				val metrics = DisplayMetrics()
				windowManager.defaultDisplay.getRealMetrics(metrics)
				val width = metrics.widthPixels
				val height = metrics.heightPixels
				// Here offset is added to the distance from the bottom, so it lifts the menu
				// offset pixels above the anchor top, the opposite sign from showAtAnchor.
				popupWindow.showAtLocation(
					view,
					Gravity.END or Gravity.BOTTOM,
					width - location[0] - view.width,
					height - location[1] + offset
				)
			}
		}
	}

	fun updateMenu(menu: MenuData) {
		popMenuView.updateItem(menu)
	}

}
