/*
 * Gives fragments a toast helper that keeps at most one of its toasts on screen. Each call runs on
 * the UI thread, cancels the previous toast and shows a new styled one, and does nothing when the
 * fragment has no activity or context.
 */
package com.talribex.community

import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.talribex.uikit.ToastBuilder

@StabilityInferred(parameters = 0)
abstract class BaseFragment : Fragment() {
    private var toast: Toast? = null

    protected fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val activity = this.activity
        activity?.runOnUiThread {
            val context = this.context
            if (context != null) {
                toast?.cancel()
                toast = ToastBuilder(context).setStyle(style).setText(text).build()
                toast?.show()
            }
        }
    }
}
