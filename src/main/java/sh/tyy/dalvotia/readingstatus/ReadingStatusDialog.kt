/*
 * Shows a bottom sheet popup for editing a book's want, reading and read dates, and reports each
 * change back to a caller. ReadingStatusDialog wraps a ReadingStatusSheet in a PopupWindow. The
 * sheet's editor view holds the current BookReadingStatus, and readingStatus reads it back from
 * there. The companion showEditor wires the editor's listener so that every status tap or date
 * edit builds a new BookReadingStatus from the previous one, rebinds the editor and calls
 * completion. Dismissing calls completion once more with the last bound value, and listeners are
 * set before show, which only positions the popup and dims what is behind it.
 */
package sh.tyy.dalvotia.readingstatus

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import dalvotia.app.R
import sh.tyy.dalvotia.common.DatePickerHelper
import platform.PopupUtil
import java.util.Date
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.ReadingStatus

class ReadingStatusDialog(context: Context) {
    /**
     * Built once per dialog; the readingStatus getter reads the current value back from this
     * sheet's editor view, so the editor is both the input and the store.
     */
    private val sheet: ReadingStatusSheet = ReadingStatusSheet(context)
    /**
     * -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the window and
     * is as tall as its content; focusability is switched on in init.
     */
    private val popupWindow: PopupWindow = PopupWindow(sheet, -1, -2, false)

    val readingStatus: BookReadingStatus?
        get() = sheet.editorView.bookReadingStatus

    init {
        this.popupWindow.isFocusable = true
        this.popupWindow.animationStyle = R.style.SheetTranslate
        this.sheet.closeButton.setOnClickListener {
            dismiss()
        }
        // An empty BitmapDrawable gives the popup a background that draws nothing.
        this.popupWindow.setBackgroundDrawable(BitmapDrawable())
    }

    fun dismiss() {
        this.popupWindow.dismiss()
    }

    /**
     * Binds with mode 0; use the two-argument form to pass another mode through to the editor's
     * bind.
     */
    fun setReadingStatus(value: BookReadingStatus?) {
        setReadingStatus(value, 0)
    }

    fun setReadingStatus(value: BookReadingStatus?, mode: Int) {
        this.sheet.editorView.bind(value, mode)
    }

    fun setStatusListener(listener: ReadingStatusEditorView.ReadingStatusListener) {
        this.sheet.editorView.listener = listener
    }

    fun setDismissListener(listener: PopupWindow.OnDismissListener?) {
        this.popupWindow.setOnDismissListener(listener)
    }

    /**
     * The y offset lifts the sheet above whatever covers the bottom of the window. With a decor
     * height of 2400 px and a visible frame ending at 2280 px, it is shown 120 px up from the
     * bottom edge; with nothing covering it, the offset is 0.
     */
    fun show(rootView: View, window: Window) {
        val visibleRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        this.popupWindow.showAtLocation(
            rootView, Gravity.BOTTOM, 0,
            window.decorView.height - visibleRect.bottom
        )
        PopupUtil.dimBehind(this.popupWindow)
    }

    companion object {
        fun showEditor(
            activity: Activity,
            rootView: View,
            status: BookReadingStatus? = null,
            completion: (BookReadingStatus?) -> Unit
        ) {
            val dialog = ReadingStatusDialog(activity)
            dialog.setReadingStatus(status)
            dialog.setStatusListener(object : ReadingStatusEditorView.ReadingStatusListener {
                override fun onStatusChanged(readingStatus: ReadingStatus) {
                    // This is the value currently bound in the editor, and null before anything is
                    // set. Each branch below copies the two untouched dates from it, so only the
                    // tapped one changes. Example: starting from null, tapping READ gives readDate
                    // = now and the other two null, and tapping READ again clears readDate.
                    val previousStatus = dialog.readingStatus
                    // Selecting a status clears its date if already set, otherwise stamps it with now
                    val nextStatus = when (readingStatus) {
                        ReadingStatus.WANT -> BookReadingStatus(
                            wantDate = if (previousStatus?.wantDate == null) Date() else null,
                            readingDate = previousStatus?.readingDate,
                            readDate = previousStatus?.readDate
                        )

                        ReadingStatus.READING -> BookReadingStatus(
                            wantDate = previousStatus?.wantDate,
                            readingDate = if (previousStatus?.readingDate == null) Date() else null,
                            readDate = previousStatus?.readDate
                        )

                        ReadingStatus.READ -> BookReadingStatus(
                            wantDate = previousStatus?.wantDate,
                            readingDate = previousStatus?.readingDate,
                            readDate = if (previousStatus?.readDate == null) Date() else null
                        )
                    }
                    // Rebinding before calling completion keeps the editor and the caller on the
                    // same value, and completion runs on every change, not only at dismissal.
                    dialog.setReadingStatus(nextStatus)
                    completion(nextStatus)
                }

                override fun onStatusDateChanged(readingStatus: ReadingStatus, date: java.util.Date?) {
                    val previousStatus = dialog.readingStatus
                    val wantDate = previousStatus?.wantDate
                    val readingDate = previousStatus?.readingDate
                    val readDate = previousStatus?.readDate
                    // Unlike a tap, a date edit puts the given date, which may be null to clear
                    // it, into the chosen slot and keeps the other two unchanged.
                    val nextStatus = when (readingStatus) {
                        ReadingStatus.WANT -> BookReadingStatus(wantDate = date, readingDate = readingDate, readDate = readDate)
                        ReadingStatus.READING -> BookReadingStatus(wantDate = wantDate, readingDate = date, readDate = readDate)
                        ReadingStatus.READ -> BookReadingStatus(wantDate = wantDate, readingDate = readingDate, readDate = date)
                    }
                    dialog.setReadingStatus(nextStatus)
                    completion(nextStatus)
                }

                // This completion parameter shadows showEditor's completion, so the picked date
                // goes back to the editor and not to the caller.
                override fun showDatePicker(
                    selectedDate: java.util.Date?,
                    minDate: java.util.Date?,
                    maxDate: java.util.Date,
                    completion: (java.util.Date) -> Unit
                ) {
                    DatePickerHelper.showDatePicker(
                        activity = activity,
                        initialDate = selectedDate,
                        minDate = minDate,
                        maxDate = maxDate,
                        completion = completion
                    )
                }
            })
            // Dismissal, by the close button or otherwise, reports the final bound status, so the
            // caller's completion fires once more after all the per-change calls.
            dialog.setDismissListener(PopupWindow.OnDismissListener {
                completion(dialog.readingStatus)
            })
            val window = activity.window
            dialog.show(rootView, window)
        }
    }
}
