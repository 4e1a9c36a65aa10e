package sh.tyy.tycore.common

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialog

fun Dialog.dismissSafely() {
    if (!isShowing) return
    // Dismisses nothing when no Activity is found or it is finishing.
    val activity = DialogHelper.findActivity(this) ?: return
    if (activity.isFinishing) return
    dismiss()
}

/**
 * Shows nothing when the owning Activity cannot be found or is finishing.
 */
fun Dialog.showSafely() {
    val activity = DialogHelper.findActivity(this) ?: return
    if (activity.isFinishing) return
    show()
}

/**
 * A bottom sheet slides out before it is dismissed; any other dialog is dismissed at once.
 */
fun Dialog.dismissWithAnimation() {
    val sheet = this as? BottomSheetDialog ?: return dismiss()
    sheet.dismissWithAnimation = true
    sheet.cancel()
}
