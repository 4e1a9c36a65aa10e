/*
 * Wraps a MenuView in a focusable PopupWindow and forwards the chosen action, together with the
 * uuid of the note the menu was opened for, to an ActionListener. The caller sets noteUuid and any
 * item visibility before calling showAt. A tap reports its action only when noteUuid is set, and
 * the window is dismissed after every tap.
 */
package sh.tyy.dalvotia.popmenu

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class PopMenuWindow(context: Context) {
    interface ActionListener {
        fun onActionSelected(menu: MenuAction, uuid: String)
    }

    var actionListener: ActionListener? = null
    /**
     * This must be set before the menu is shown, or taps never reach the listener.
     */
    var noteUuid: String? = null

    private val menuView: MenuView
    private val popupWindow: PopupWindow

    private val menuWidth: Int
    private val menuHeight: Int

    init {
        menuView = MenuView(context)
        // A very large AT_MOST bound lets the menu take its natural wrap-content size; it is
        // measured here with items at their initial visibility, and again before each show.
        val specWidth = View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
        val specHeight = View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
        menuView.measure(specWidth, specHeight)
        menuWidth = menuView.measuredWidth
        menuHeight = menuView.measuredHeight

        menuView.listener = object: MenuView.MenuListener {
            override fun onMenuItemClick(action: MenuAction)
            {
                // Without a uuid the tap is dropped silently, but the menu still closes.
                noteUuid?.let { actionListener?.onActionSelected(action, it) }
                dismiss()
            }
        }

        popupWindow = PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
    }

    fun dismiss() {popupWindow.dismiss()}
    fun isShowing(): Boolean {return popupWindow.isShowing}

    fun setShareVisible(value: Boolean) {menuView.setVisibleShare(value)}
    fun isShareVisible(): Boolean {return menuView.isShareVisible()}

    fun setSaveImageVisible(value: Boolean) {menuView.setVisibleSaveImage(value)}
    fun isSaveImageVisible(): Boolean {return menuView.isSaveImageVisible()}

    fun showAt(parent: View, x: Int, y: Int)
    {
        // Hiding the share or save-image item changes the menu's size, so it is re-measured right
        // before positioning.
        val spec = View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
        menuView.measure(spec, spec)
        // Places the menu centred horizontally on x, with its bottom edge at y. For a 300x120 menu
        // shown at (500, 800), the window's top-left corner is (350, 680).
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x - menuView.measuredWidth / 2, y - menuView.measuredHeight)
    }
}
