/*
 * Handles a PDF export result and accepts any Throwable as the error. After onFinished runs, an
 * error is shown in a toast from its toString. Otherwise a non-null file path is shared through
 * the activity as application/pdf.
 */
package sh.tyy.dalvotia.bookdetail

import com.talribex.uikit.ToastBuilder

internal class PdfExportCallback(
    private val onFinished: () -> Unit,
    private val activity: BookDetailActivity
): (String?, Throwable?) -> Unit {
    override fun invoke(result: String?, error: Throwable?) {
        onExportResult(result, error)
    }

    fun onExportResult(result: String?, error: Throwable?) {
        onFinished()
        if (error != null) {
            ToastBuilder(activity)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(error.toString())
                .show()
            return
        }
        result?.let { out ->
            activity.shareFileWithType(out, "application/pdf")
        }
    }
}
