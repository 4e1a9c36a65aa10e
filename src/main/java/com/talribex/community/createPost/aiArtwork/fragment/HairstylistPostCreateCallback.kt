/*
 * Handles the result of creating an AI artwork post for the hairstylist command fragment. On
 * success it passes the created timeline to the caller, then requests the user's profile. On
 * failure it always reports to the caller first, then picks a UI reaction from the error code.
 * Most errors end in an error toast on the fragment; insufficient coins, queued-task limits and
 * VIP requirements are handled separately.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.content.Context
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.AIArtworkColorPalette
import com.talribex.community.createPost.aiArtwork.dialog.ErrorDialogs
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder

/**
 * 通用发帖回调，用于处理帖子创建的成功与失败
 */
class HairstylistPostCreateCallback(
    private val successCallback: (PostTimeline) -> Unit,
    private val userId: String,
    private val failureCallback: (Throwable, DomoErrorCode?) -> Unit,
    private val fragment: AIArtworkHairstylistCommandFragment,
    vararg errorCodes: PostCreateAIArtworkErrorCodeV2
) :
    DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(arrayOf(*errorCodes)) {
    override fun onError(
        t: Throwable,
        errorCode: PostCreateAIArtworkErrorCodeV2?,
        errorBody: Map<String, *>?,
        httpErrorCode: Int?
    ) {
        // Runs before any fragment-dependent branch, so the caller hears of every failure even
        // when the fragment has no context.
        failureCallback(t, errorCode)
        when (errorCode) {
            PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE -> {
                fragment.onAdStateChanged(false)
            }

            PostCreateAIArtworkErrorCodeV2.QUEUED_TASKS_EXCEEDED -> {
                // Both counts must be present and typed as Double; if either is missing or has
                // another type, no dialog is shown. toInt truncates, so 3.0 becomes 3.
                val currentQueuedTasks = errorBody?.get("current_queued_tasks") as? Double
                    ?: return
                val maxNewTasksCanBeAdded = errorBody?.get("max_new_tasks_can_be_added") as? Double
                    ?: return
                val dialog = ErrorDialogs.newInstance(currentQueuedTasks.toInt(), maxNewTasksCanBeAdded.toInt())
                dialog.show(fragment.childFragmentManager, "")
            }

            PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED -> {
                val ctx = fragment.context
                if (ctx != null) {
                    // If the palette helper reports the VIP error as handled, stop here; otherwise
                    // fall through to the same toast that other errors get.
                    val handled = AIArtworkColorPalette.handleVipError(ctx, errorBody)
                    if (handled) return
                }

                val context = fragment.context ?: return
                val message =
                    errorCode?.localizedDescription(context) ?: context.getString(
                        R.string.create_failure
                    )
                fragment.showMessage(message, ToastBuilder.ToastStyle.ERROR)
            }

            else -> {
                // A null errorCode also lands here, and then the generic create_failure string is
                // shown.
                val context = fragment.context ?: return
                val message =
                    errorCode?.localizedDescription(context) ?: context.getString(
                        R.string.create_failure
                    )
                fragment.showMessage(message, ToastBuilder.ToastStyle.ERROR)
            }
        }
    }

    override fun onSuccess(body: DomoResult<PostTimeline>) {
        successCallback(body.data)
        // Both result callbacks are empty, so the outcome of the profile request is ignored.
        UserCenter.getInstance()
            .fetchProfile(
                userId,
                {},
                {}
            )
    }
}
