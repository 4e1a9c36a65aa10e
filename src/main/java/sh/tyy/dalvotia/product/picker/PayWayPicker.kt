/*
 * Shows a PayWaySheet in a bottom popup for one product. It forwards the payment method chosen
 * there to a PayConfirmListener, tagged with that product's identifier. show must run before a
 * choice is forwarded, since it sets the identifier, and a cancel in the sheet closes the popup.
 */
package sh.tyy.dalvotia.product.picker

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import dalvotia.app.R
import platform.PopupUtil

class PayWayPicker(context: Context) {
    private var listener: PayConfirmListener? = null
    private var sheetView = PayWaySheet(context)
    private val popupWindow = PopupWindow(sheetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
    private var productIdentifier: String? = null

    init {
        // Focus lets the popup take input while it is shown.
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.SheetTranslate
        sheetView.setListener(object : PayWaySheet.PayWaySelectionListener {
            override fun onPayWaySelected(payWay: PayWay) {
                // A choice made before any show call has no identifier and is dropped.
                val identifier = productIdentifier
                if (identifier != null) {
                    listener?.onPayWaySelected(payWay, identifier)
                }
            }

            override fun onCancel() {
                dismiss()
            }
        })

        popupWindow.setBackgroundDrawable(BitmapDrawable())
        sheetView.styleHeader()
    }

    interface PayConfirmListener {
        fun onPayWaySelected(payWay: PayWay, productIdentifier: String)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun setListener(listener: PayConfirmListener) {
        this.listener = listener
    }

    fun show(parent: View, product: PayWayProduct, containerWindow: Window) {
        // Kept so a later choice is reported against this product.
        productIdentifier = product.identifier
        val rect = Rect()
        containerWindow.decorView.getWindowVisibleDisplayFrame(rect)
        var height = containerWindow.decorView.height
        // The y offset is the decor height minus the bottom of the visible frame. This lifts the
        // sheet above whatever covers the bottom of the window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, height - rect.bottom)

        sheetView.productName = product.payDescription
        // The price is in hundredths, so 1999 gives 19.99 and 5 gives 0.05.
        sheetView.price = "${product.price / 100}.${String.format("%02d", product.price % 100)}"
        PopupUtil.dimBehind(popupWindow)
    }
}
