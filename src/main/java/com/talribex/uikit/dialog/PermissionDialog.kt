/*
 * Shows a confirmation dialog whose message is HTML text stored in the arguments Bundle, with a
 * title and confirm and cancel labels taken from string resources. newInstance stores the HTML and
 * the confirm callback. onCreateDialog parses the HTML and builds the dialog from the builder that
 * DialogStyleFactory returns. The confirm button runs the callback, and the cancel button runs a
 * handler that does nothing.
 */
package com.talribex.uikit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.R

class PermissionDialog : DialogFragment() {

    companion object {

        private const val EXTRA_HTML_MESSAGE = "EXTRA_PERMISSION_HTML_MESSAGE"

        fun newInstance(
            htmlMessage: String,
            onConfirm: () -> Unit
        ): PermissionDialog {
            return PermissionDialog().apply {
                arguments = Bundle().apply {
                    this.putString(EXTRA_HTML_MESSAGE, htmlMessage)
                }
                // The callback lives on this instance, not in the arguments Bundle, so each
                // dialog keeps its own, and a dialog recreated by the system confirms with no
                // callback.
                this.onConfirm = onConfirm
            }
        }

        /**
         * The body is empty, so cancelling runs no code of its own.
         */
        private fun onCancelClicked(di: DialogInterface, which: Int) {
        }
    }

    private var onConfirm: () -> Unit = {}

    private fun onConfirmClicked(di: DialogInterface, which: Int) {
        onConfirm.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val htmlMessage = arguments?.getString(EXTRA_HTML_MESSAGE)
        // The two-argument Html.fromHtml exists from API 24, where flag 0 is the legacy mode.
        // Older releases use the one-argument form.
        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlMessage, 0)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlMessage)
        }

        return DialogStyleFactory.createBuilder(context)
            .setTitle(context.getString(R.string.ikn_common_permission_title))
            .setMessage(message)
            .setPositiveButton(context.getText(R.string.ikn_confirm), ::onConfirmClicked)
            .setNegativeButton(context.getText(R.string.ikn_cancel), ::onCancelClicked)
            .create()
    }

    /**
     * The transaction is committed with commit(), which runs later, so the dialog is not yet added
     * when show returns.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.setReorderingAllowed(true)
        ft.add(this, tag)
        ft.commit()
    }

}
