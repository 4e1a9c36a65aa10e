/*
 * Error callback that dismisses the given dialog and then shows the network error message as an
 * error-style toast in the search fragment.
 */
package com.talribex.community.search

import android.app.Dialog
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

internal class DeletePostError(
    private val dialog: Dialog,
    private val fragment: DomoSearchCollectionFragment,
) : () -> Unit {
  override fun invoke() {
    dialog.dismissSafely()
    fragment.showStyledToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
  }
}
