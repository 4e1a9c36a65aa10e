package platform

import android.content.Context
import android.view.WindowManager
import android.widget.PopupWindow

object PopupUtil {
    /** Dims what lies behind a popup that has just been shown, as a bottom sheet does. */
    fun dimBehind(popup: PopupWindow, dimAmount: Float = 0.4f) {
        val root = popup.contentView?.rootView ?: return
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = dimAmount
        (root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(root, params)
    }
}
