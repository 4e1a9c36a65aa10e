/*
 * Receives the result of an Evernote export. It first runs onFinished, then either shows the error
 * in a toast or stores the book content with EvernoteExporter. In the second case it opens
 * EvernoteConfirmActivity with the produced file path, under request code 2.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Intent
import com.talribex.uikit.ToastBuilder
import sh.tyy.dimo.exporter.ExportBookContent
import sh.tyy.dalvotia.exporter.EvernoteConfirmActivity
import sh.tyy.dalvotia.exporter.EvernoteExporter

internal class EvernoteExportCallback(
    private val onFinished: () -> Unit,
    private val activity: BookDetailActivity,
    private val bookContent: ExportBookContent
): (String?, Error?) -> Unit {
    override fun invoke(result: String?, error: Error?) {
        onExportResult(result, error)
    }

    fun onExportResult(result: String?, error: Error?) {
        // Runs before any branch, so it fires on success, on error and on a null result alike.
        onFinished()
        if (error != null) {
            ToastBuilder(activity)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(error.toString())
                .show()
            return
        }
        // A null result with no error does nothing beyond onFinished.
        result?.let { out ->
            // 记录待导出
            EvernoteExporter.setExporter(bookContent)

            val intent = Intent(activity, EvernoteConfirmActivity::class.java)
            // The path is passed under the extra key "filePath".
            intent.putExtra("filePath", out)
            activity.startActivityForResult(intent, 2)
        }
    }
}
