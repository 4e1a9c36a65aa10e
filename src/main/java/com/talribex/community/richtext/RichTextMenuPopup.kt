/*
 * Wraps a PopupWindow holding a PopMenuView for one rich text item. The item is chosen through
 * itemIndex. The content is measured once at construction, and showAt uses that size to place the
 * popup above a point. A selected action goes to the listener with itemIndex and then closes the
 * popup. Every close, by action or otherwise, reports onDismiss with the current itemIndex.
 */
package com.talribex.community.richtext

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

class RichTextMenuPopup(context: Context) {

    interface MenuItemListener {
        fun onMenuItemSelected(menuItemType: MenuItemType, itemIndex: Int)
        fun onDismiss(itemIndex: Int?)
    }

    private var menuListener: MenuItemListener? = null
    private val popupContent = PopMenuView(context)
    private val popupWidth: Int
    private val popupHeight: Int
    private val popupWindow: PopupWindow
    var itemIndex: Int? = null
    var showRefresh = false
        set(value) {
            field = value
            popupContent.showRefreshButton = value
        }

    init {
        // largest size a MeasureSpec can carry, bounded with AT_MOST
        popupContent.measure(
            View.MeasureSpec.makeMeasureSpec(
                0x1FFFFFFF, View.MeasureSpec.AT_MOST
            ), View.MeasureSpec.makeMeasureSpec(
                0x1FFFFFFF, View.MeasureSpec.AT_MOST
            )
        )
        this.popupWidth = popupContent.measuredWidth
        this.popupHeight = popupContent.measuredHeight
        popupContent.listener = object : PopMenuView.Listener {
            override fun onAction(menuItemType: MenuItemType) {
                // With no itemIndex the action is dropped, but the popup still closes.
                itemIndex?.let {
                    menuListener?.onMenuItemSelected(menuItemType, it)
                }
                dismiss()
            }
        }
        popupWindow = PopupWindow(popupContent, WRAP_CONTENT, WRAP_CONTENT, false)
        // Focusable with a background drawable, so touches outside the popup and the back key can
        // close it.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Any dismissal, including the one after a menu action, ends here, so onMenuItemSelected
        // is always called before onDismiss.
        popupWindow.setOnDismissListener { notifyDismissed() }
    }

    private fun notifyDismissed() {
        menuListener?.onDismiss(itemIndex)
    }

    fun setMenuListener(listener: MenuItemListener?) {
        menuListener = listener
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing() = popupWindow.isShowing

    fun showAt(parent: View, x: Int, y: Int) {
        // Centers the popup horizontally on x and puts its bottom edge at y. For example, with x
        // 500, y 300, a width of 200 and a height of 80, it is placed at 400, 220.
        val xMenu = x - popupWidth / 2
        val yMenu = y - popupHeight
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xMenu, yMenu)
    }
}
