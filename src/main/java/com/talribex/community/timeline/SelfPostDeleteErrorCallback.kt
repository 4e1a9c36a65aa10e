/*
 * When deleting one's own post fails, closes the progress dialog and shows a network error toast
 * through the fragment.
 */
package com.talribex.community.timeline

import android.app.Dialog
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

class SelfPostDeleteErrorCallback(private val dialog: Dialog,private val fragment: BaseTimelineFragment<*, *, *, *>):()->Unit {
    override fun invoke() {
        dialog.dismissSafely()
        fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
    }

}
