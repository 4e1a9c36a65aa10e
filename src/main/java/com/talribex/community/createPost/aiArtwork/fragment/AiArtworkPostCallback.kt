/*
 * Handles the result of an AI artwork post-creation request on behalf of a host fragment. On
 * success, it passes the created timeline entry to the caller and then starts a profile fetch for
 * the given user. On failure, it reports the throwable and parsed code to the caller first. It
 * then reacts to selected error codes on the fragment: some cases end there, and the rest fall
 * through to an error toast.
 */
package com.talribex.community.createPost.aiArtwork.fragment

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
 * The vararg error codes are spread into a new array and handed to the superclass constructor.
 */
class AiArtworkPostCallback(
    private val onSuccessCallback: (PostTimeline) -> Unit,
    private val userId: String,
    private val onFailureCallback: (Throwable, DomoErrorCode?) -> Unit,
    private val fragment: DomoAIArtworkAnimatorCommandFragment,
    vararg errorCode: PostCreateAIArtworkErrorCodeV2
) : DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(arrayOf(*errorCode)) {

    override fun onSuccess(body: DomoResult<PostTimeline>) {
        onSuccessCallback(body.data)
        // The profile fetch starts only after the success callback has run, and its result and
        // error go to EmptyProfileConsumer and EmptyErrorConsumer.
        UserCenter.getInstance().fetchProfile(
            userId, EmptyProfileConsumer, EmptyErrorConsumer
        )
    }

    override fun onError(
        t: Throwable,
        errorCode: PostCreateAIArtworkErrorCodeV2?,
        errorBody: Map<String, *>?,
        httpErrorCode: Int?
    ) {
        // The failure callback runs for every error, including a null code, before any
        // code-specific handling below.
        onFailureCallback(t, errorCode)
        when (errorCode) {
            // Insufficient balance calls onAdStateChanged(false) and returns early, so no toast is
            // shown.
            PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE -> {
                fragment.onAdStateChanged(false)
                return
            }

            PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED -> {
                val context = fragment.context
                // This case returns only when the fragment has a context and handleVipError
                // returns true; otherwise it falls through to the toast.
                if (context != null && AIArtworkColorPalette.handleVipError(
                        context,
                        errorBody
                    )
                ) return
            }

            PostCreateAIArtworkErrorCodeV2.CONTENT_NON_COMPLIANCE -> {
                // If "words" is missing or is not an ArrayList, the method returns without a
                // toast; otherwise the tags are updated and the toast still follows.
                val words = errorBody?.get("words") as? ArrayList<*> ?: return
                fragment.onTagsChanged(words)
            }

            PostCreateAIArtworkErrorCodeV2.QUEUED_TASKS_EXCEEDED -> {
                // Both counts must be present as Double, or the method returns silently. toInt
                // truncates them, so 3.0 becomes 3 for the dialog, which is shown instead of a
                // toast.
                val currentQueuedTasks = errorBody?.get("current_queued_tasks") as? Double ?: return
                val maxNewTasksCanBeAdded =
                    errorBody?.get("max_new_tasks_can_be_added") as? Double ?: return

                ErrorDialogs.newInstance(currentQueuedTasks.toInt(), maxNewTasksCanBeAdded.toInt()).show(fragment.childFragmentManager, "")
                return
            }

            else -> {}
        }
        // Every case not returned above ends with an error toast
        fragment.context?.let {
            // A null code uses the generic create_failure string, and nothing is shown if the
            // fragment is detached and has no context.
            val errorMessage = errorCode?.localizedDescription(it)
                ?: it.getString(R.string.create_failure)
            fragment.showMessage(
                errorMessage,
                ToastBuilder.ToastStyle.ERROR
            )
        }
    }

}
