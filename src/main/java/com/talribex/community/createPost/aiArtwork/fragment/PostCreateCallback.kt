/*
 * Handles the result of creating an AI artwork post. On success it passes the timeline to onDone,
 * then refreshes the user's profile under the given tag and ignores the outcome. On error it
 * always calls onFailure first, then treats some codes specially: VIP and queue-limit errors may
 * show their own dialogs, a content error marks the prohibited words in the config view, and a
 * coin-balance error updates the ad state. Other errors end with an error toast.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import com.talribex.community.createPost.aiArtwork.dialog.ErrorDialogs
import com.talribex.community.createPost.aiArtwork.AIArtworkColorPalette
import com.talribex.community.R
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder

class PostCreateCallback(
    private val onDone: (PostTimeline) -> Unit,
    private val tag: String,
    private val onFailure: (Throwable, DomoErrorCode?) -> Unit,
    private val fragment: AIArtworkCommandFragment,
    vararg errorCodes: PostCreateAIArtworkErrorCodeV2,
) : DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(arrayOf(*errorCodes)) {
    override fun onError(
        t: Throwable,
        errorCode: PostCreateAIArtworkErrorCodeV2?,
        errorBody: Map<String, *>?,
        httpErrorCode: Int?
    ) {
        onFailure(t, errorCode)
        when (errorCode) {
            PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED -> {
                fragment.context?.let { context ->
                    if (AIArtworkColorPalette.handleVipError(context, errorBody)) {
                        // The toast is skipped only when handleVipError reports that it handled
                        // the error; otherwise this falls through to the generic message.
                        return
                    }
                }
            }
            PostCreateAIArtworkErrorCodeV2.QUEUED_TASKS_EXCEEDED -> {
                // Both counts are read as Double and truncated, e.g. 3.0 becomes 3; if either is
                // missing or not a Double, this returns with no dialog and no toast.
                val currentQueuedTasks = errorBody?.get("current_queued_tasks") as? Double ?: return
                val maxNewTasksCanBeAdded = errorBody?.get("max_new_tasks_can_be_added") as? Double ?: return
                val dialog = ErrorDialogs.newInstance(currentQueuedTasks.toInt(), maxNewTasksCanBeAdded.toInt())
                dialog.show(fragment.childFragmentManager, "")
                return
            }
            PostCreateAIArtworkErrorCodeV2.CONTENT_NON_COMPLIANCE -> {
                val words = errorBody?.get("words") as? ArrayList<*> ?: return
                // There is no return here, so the toast still shows after the words are set; a
                // missing list returns with neither.
                fragment.binding?.configView?.prohibitedWords = words.map { it.toString() }
            }
            PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE -> {
                fragment.onAdStateChanged(false)
                return
            }
            else -> {}
        }
        // The code's own localized text is used, or the generic create-failure string when
        // errorCode is null.
        fragment.context?.let {
            fragment.showMessage(
                errorCode?.localizedDescription(it) ?: it.getString(R.string.create_failure),
                ToastBuilder.ToastStyle.ERROR
            )
        }
    }

    override fun onSuccess(body: DomoResult<PostTimeline>) {
        onDone(body.data)
        UserCenter.getInstance().fetchProfile(tag, EmptyProfileConsumer, EmptyErrorConsumer)
    }
}
