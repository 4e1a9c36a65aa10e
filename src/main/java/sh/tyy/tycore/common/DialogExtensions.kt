package sh.tyy.tycore.common

import android.app.Dialog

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
