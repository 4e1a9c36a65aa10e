/*
 * Shows an ExportSheetView in a focusable bottom popup and relays the sheet's callbacks to one
 * optional PopupListener. When the sheet is dismissed, the listener is notified before the popup
 * closes, whereas a header click closes it without any callback. sortOrder reads and writes the
 * sheet directly, so assigning a different order also fires onSortChanged through the sheet.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.PopupWindow
import platform.PopupUtil
import dalvotia.app.R
import dalvotia.app.SortOrder

class ExportPopup(private val context: Context) {

    private val sheet: ExportSheetView = ExportSheetView(context)
    private val popup: PopupWindow = PopupWindow(sheet, MATCH_PARENT, WRAP_CONTENT, false)

    private var listener: PopupListener? = null

    var sortOrder: SortOrder
        get() = sheet.sortType
        set(order: SortOrder) {
            sheet.sortType = order
        }

    init {
        popup.isFocusable = true
        popup.animationStyle = R.style.SheetTranslate
        sheet.setListener(object : ExportSheetView.SheetListener {
            override fun onDismiss() {
                listener?.onDismiss()
                dismiss()
            }

            override fun onHeaderClicked() = dismiss()

            override fun onExport(platform: ExportPlatform) {
                listener?.onExport(platform)
            }

            override fun onSettings() {
                listener?.onSettings()
            }

            override fun onSortChanged(sortOrder: SortOrder) {
                listener?.onSortChanged(sortOrder)
            }
        })
        popup.setBackgroundDrawable(BitmapDrawable())
    }

    fun setListener(listener: PopupListener) {
        this.listener = listener
    }

    fun dismiss() = popup.dismiss()

    fun isShowing(): Boolean = popup.isShowing

    fun updatePlatformIcon(platform: ExportPlatform, isUnlocked: Boolean) {
        sheet.updatePlatformIcon(platform, isUnlocked)
    }

    fun show(parent: View, window: Window, notesCount: Int) {
        val r = Rect()
        // The header text is refreshed with the notes count on every show, before the popup is
        // placed.
        sheet.headerView.text = context.getString(R.string.menu_notes_count, notesCount)
        window.decorView.getWindowVisibleDisplayFrame(r)
        val height = window.decorView.height
        // The y offset lifts the popup above whatever part of the decor view lies below the
        // visible display frame; with a decor height of 2000 and a frame bottom of 1880, the sheet
        // sits 120 pixels up from the bottom.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, height - r.bottom)
        PopupUtil.dimBehind(popup)
    }

    interface PopupListener {
        fun onDismiss()
        fun onExport(platform: ExportPlatform)
        fun onSettings()
        fun onSortChanged(sortOrder: SortOrder)
    }
}
