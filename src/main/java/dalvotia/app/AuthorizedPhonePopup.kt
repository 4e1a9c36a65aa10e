/*
 * Wraps an AuthorizedPhoneSheetView in a focusable, full-width bottom PopupWindow and passes the
 * sheet's button callbacks on to a caller-supplied PopupListener. The constructor builds the popup
 * and sets the sheet's title, icon and callbacks. show() fills in the phone number, places the
 * sheet above whatever covers the bottom of the window, and dims the content behind it. Every
 * sheet action dismisses the popup first. Allow and use-other-phone are then forwarded, while
 * reject only dismisses.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import platform.PopupUtil

class AuthorizedPhonePopup(private val context: Context) {

    private val sheetView = AuthorizedPhoneSheetView(context)
    private val popup: PopupWindow

    /**
     * Stays null until setListener is called, so an allow or use-other-phone tap before then only
     * dismisses the popup.
     */
    private var listener: PopupListener? = null

    init {
        popup = PopupWindow(sheetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isFocusable = true
            setAnimationStyle(R.style.SheetTranslate)
        }
        sheetView.title = context.getString(R.string.discovery_domo)
        sheetView.icon = ContextCompat.getDrawable(context, R.drawable.discovery_domo)
        sheetView.setListener(object : AuthorizedPhoneSheetView.SheetListener {
            override fun onAllow() {
                dismiss()
                listener?.onAllow()
            }

            override fun onUseOtherPhone() {
                dismiss()
                listener?.onUseOtherPhone()
            }

            override fun onReject() {
                dismiss()
            }
        })

        // Gives the popup a background drawable; without one, older PopupWindow implementations do
        // not dismiss on an outside touch or the back key.
        popup.setBackgroundDrawable(BitmapDrawable())
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun isPopupShowing(): Boolean {
        return popup.isShowing
    }

    fun applyThemeColors() {
        sheetView.applyThemeColors()
    }

    fun setListener(listener: PopupListener) {
        this.listener = listener
    }

    fun show(parent: View, window: Window, phone: String) {
        val rect = Rect()
        sheetView.phone = phone
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val decorHeight = window.decorView.height
        // The y offset is the part of the decor view that lies below the visible frame, such as a
        // navigation bar or keyboard: decor height 2400 with visible bottom 2280 gives 120, which
        // lifts the sheet 120 px off the bottom edge.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, decorHeight - rect.bottom)
        PopupUtil.dimBehind(popup)
    }

    interface PopupListener {
        fun onAllow()
        fun onUseOtherPhone()
    }
}
