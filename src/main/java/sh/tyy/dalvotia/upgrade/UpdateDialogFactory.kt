/*
 * Builds the dialog shown when the update plugin finds a new version, filling it from the
 * inherited update info.
 */
package sh.tyy.dalvotia.upgrade

import android.app.Activity
import android.app.Dialog
import sh.tyy.dalvotia.alertdialog.UpdateDialogView
import org.lzh.framework.updatepluginlib.base.CheckNotifier

class UpdateDialogFactory : CheckNotifier() {
    /**
     * The dialog is built with cancellable set to !update.isForced, so a forced update yields a
     * non-cancellable dialog.
     */
    override fun create(activity: Activity): Dialog {
        // Confirm and cancel forward to the inherited sendDownloadRequest() and sendUserCancel().
        val dialog = UpdateDialogView.Builder(activity)
            .versionName(update.versionName)
            .content(update.updateContent)
            .cancellable(!update.isForced)
            .onConfirm { sendDownloadRequest() }
            .onCancel { sendUserCancel() }
            .build()
        return dialog
    }
}
