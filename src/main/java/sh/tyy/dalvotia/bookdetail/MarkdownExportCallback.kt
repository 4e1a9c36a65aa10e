/*
 * Handles a Markdown export result. After running onFinished, it shows an error toast or shares
 * the produced file through the activity as text/markdown. A null result with no error only runs
 * onFinished.
 */
package sh.tyy.dalvotia.bookdetail

import com.talribex.uikit.ToastBuilder

internal class MarkdownExportCallback(
    private val onFinished: () -> Unit,
    private val activity: BookDetailActivity
): (String?, Error?) -> Unit {
    override fun invoke(result: String?, error: Error?) {
        onExportResult(result, error)
    }

    fun onExportResult(result: String?, error: Error?) {
        onFinished()
        if (error != null) {
            ToastBuilder(activity)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(error.toString())
                .show()
            return
        }
        result?.let { out ->
            activity.shareFileWithType(out, "text/markdown")
        }
    }
}
