package com.talribex.community.communityDetail

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class CancelGuardBottomSheet(
    context: Context,
    theme: Int,
): BottomSheetDialog(context, theme) {

    /**
     * When null, every cancel request is ignored, including back press and outside touch.
     */
    var canCancel: (() -> Boolean)? = null

    // Cancels only when canCancel is set and allows it.
    override fun cancel() {
        if (canCancel?.invoke() == true) {
            super.cancel()
        }
    }
}
