/*
 * Builds and shows two AlertDialogs through DialogStyleFactory, one for confirming deletion and
 * one for confirming an undo. Each keeps no state and reports the user's choice only through the
 * callback it is given.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.R

/**
 * 书籍详情页的对话框管理器。
 *
 * 封装删除确认、撤销确认等对话框逻辑。
 */
object BookDialogs {

    /**
     * onDelete runs only from the delete button, and cancelling does nothing.
     */
    fun showDeleteDialog(
        context: Context,
        onDelete: () -> Unit
    ) {
        DialogStyleFactory.createBuilder(context)
            .setTitle(context.getString(R.string.alert_delete_confirm_title))
            .setMessage(context.getString(R.string.alert_delete_reading_status_warning))
            .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> { } }
            .setPositiveButton(context.getString(R.string.delete)) { _, _ ->  onDelete.invoke() }
            .create()
            .also { dialog ->
                dialog.setOnShowListener {
                    // The buttons are recolored inside the show listener because
                    // AlertDialog.getButton returns them only after the dialog has been shown.
                    context.apply {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                            ContextCompat.getColor(this, R.color.dimo_dialog_negative_color)
                        )
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                            ContextCompat.getColor(this, R.color.dimo_static_salmon)
                        )
                    }
                }
            }
            .show()
    }

    /**
     * onConfirm is wired to the negative slot labelled OK, and the positive slot labelled cancel
     * just dismisses the dialog.
     */
    fun showUndoDialog(context: Context, onConfirm: () -> Unit) {
        DialogStyleFactory.createBuilder(context)
            .setMessage(context.getString(R.string.clock_in_undo_clock_in_confirm))
            .setNegativeButton(context.getString(R.string.ok)) { _, _ -> onConfirm() }
            .setPositiveButton(context.getString(R.string.cancel)) { _, _ -> }
            .create()
            .show()
    }
}
