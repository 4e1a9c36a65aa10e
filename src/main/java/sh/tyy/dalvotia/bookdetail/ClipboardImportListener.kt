/*
 * Handles the clipboard import prompt on the book detail screen. A click adds the current
 * clipboard text as a note through the activity's presenter, hides the view, reports the import
 * and shows a success toast. Closing marks the clipboard handled and hides the view.
 */
package sh.tyy.dalvotia.bookdetail

import com.talribex.uikit.ToastBuilder
import dalvotia.app.R
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.clipboard.ClipboardImporterView
import sh.tyy.dalvotia.clipboard.ClipboardMonitor
import sh.tyy.dalvotia.trdsdk.StatisticsTracker

internal class ClipboardImportListener(
    private val view: ClipboardContainerView,
    private val activity: BookDetailActivity
) : ClipboardImporterView.Listener {
    override fun onClick() {
        // Null or empty text returns early, leaving the prompt visible and skipping markHandled.
        val content = ClipboardMonitor.instance.getCurrentText() ?: return

        if (content.isEmpty()) {
            return
        }

        activity.presenter?.addNote(content, null)

        view.hide(true)

        StatisticsTracker.reportClipboardImport("book_detail")

        ToastBuilder(activity)
            .setText(activity.getString(R.string.import_clipboard_add_success))
            .show()

        ClipboardMonitor.instance.markHandled()
    }

    override fun onClose() {
        ClipboardMonitor.instance.markHandled()
        view.hide(true)
    }
}
