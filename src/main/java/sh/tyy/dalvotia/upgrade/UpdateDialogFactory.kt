package sh.tyy.dalvotia.upgrade

import android.app.Activity
import android.app.Dialog
import sh.tyy.dalvotia.alertdialog.UpdateDialogView
import org.lzh.framework.updatepluginlib.base.b_2

class UpdateDialogFactory : b_2() {
    override fun a(activity: Activity): Dialog {
        // Confirm and cancel forward to the inherited b() and c().
        val dialog = UpdateDialogView.Builder(activity)
            .versionName(b.e())
            .content(b.b())
            .cancellable(b.f())
            .onConfirm { b() }
            .onCancel { c() }
            .build()
        return dialog
    }
}
