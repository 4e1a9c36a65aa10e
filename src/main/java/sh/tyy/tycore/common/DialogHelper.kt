/*
 * Builds bare overlay dialogs and finds the activity behind a dialog's context, which the dialog
 * extension functions use to skip show and dismiss once that activity is finishing.
 */
package sh.tyy.tycore.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.ContextWrapper
import android.view.View
import android.view.Window

object DialogHelper {

    fun createTransparentDialog(context: Context, contentView: View): Dialog {
        return Dialog(context).apply {
            // The title feature has to be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(contentView)
            setCanceledOnTouchOutside(false)
            // Neither back nor an outside touch closes it; the caller must dismiss it.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0.4f)
        }
    }

    fun findActivity(dialog: Dialog): Activity? {
        var ctx: Context? = dialog.context
        // Unwraps ContextWrapper layers. If a base context is not a wrapper, the loop stops
        // and the result is null.
        while (ctx !is Activity) {
            ctx = (ctx as? ContextWrapper)?.baseContext ?: break
        }
        return ctx as? Activity
    }
}
