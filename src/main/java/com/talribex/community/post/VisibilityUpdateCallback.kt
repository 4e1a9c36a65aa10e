/*
 * Turns the result of a post-visibility request into the caller's success or failure lambda. On
 * error it shows a network-error toast unless a VIP-required error is handled by
 * AIArtworkColorPalette.
 */
package com.talribex.community.post

import android.content.Context
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.AIArtworkColorPalette
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.UpdatePostVisibilityErrorCode
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle

/**
 * All UpdatePostVisibilityErrorCode values are handed to the base class along with the callback.
 */
class VisibilityUpdateCallback(
    private val success: () -> Unit,
    private val failure: () -> Unit,
    private val context: Context?,
    errorCodes: Array<UpdatePostVisibilityErrorCode>
) : DomoResultApiCallback<PostTimeline, UpdatePostVisibilityErrorCode>(errorCodes) {
    override fun onSuccess(body: DomoResult<PostTimeline>) {
        success()
    }

    override fun onError(
        t: Throwable,
        errorCode: UpdatePostVisibilityErrorCode?,
        errorBody: Map<String, *>?,
        httpErrorCode: Int?
    ) {
        // failure runs before any toast, so it is called even when the VIP handler returns early.
        failure()
        // A VIP error that is handled elsewhere needs no generic toast
        if (errorCode == UpdatePostVisibilityErrorCode.VIP_REQUIRED) {
            // The toast is skipped only when the context is present and handleVipError returns
            // true; in every other case control falls through to the generic toast.
            if (context != null && AIArtworkColorPalette.handleVipError(context, errorBody)) {
                return
            }
        }
        // A null context means no toast, and every error not handled above shows the same
        // network-error message.
        context?.run {
            val text = getString(R.string.common_error_network)
            ToastBuilder(this).setStyle(ToastStyle.ERROR).setText(text).show()
        }
    }
}
