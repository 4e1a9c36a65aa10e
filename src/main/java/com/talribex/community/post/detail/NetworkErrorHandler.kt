/*
 * Error callback that dismisses the progress dialog and then shows a network-error toast on the
 * post detail fragment, whatever throwable it receives.
 */
package com.talribex.community.post.detail

import android.app.Dialog
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

internal class NetworkErrorHandler(private val dialog: Dialog, private val fragment: PostDetailFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        dialog.dismissSafely()
        fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
    }
}
