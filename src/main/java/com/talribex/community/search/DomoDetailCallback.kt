/*
 * API callback for a subdomo detail request that dismisses the dialog whatever the outcome. A
 * failure shows the network error toast. A success passes the result's data to the caller's
 * callback.
 */
package com.talribex.community.search

import android.app.Dialog
import com.talribex.community.R
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

internal class DomoDetailCallback(
    private val dialog: Dialog,
    private val callback: (SubdomoDetail) -> Unit,
    private val fragment: DomoSearchCollectionFragment,
) : DomoBaseApiCallback<DomoResult<SubdomoDetail>>() {
  override fun onError(t: Throwable) {
    dialog.dismissSafely()
    fragment.showStyledToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
  }

  override fun onSuccess(body: DomoResult<SubdomoDetail>) {
    // The dialog is dismissed before the callback runs, so the callback never sees it still open.
    dialog.dismissSafely()
    callback(body.data)
  }
}
