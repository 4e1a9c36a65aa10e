package com.talribex.community.createPost.aiArtwork.fragment

import androidx.fragment.app.Fragment
import com.talribex.community.createPost.aiArtwork.AIArtworkColorPalette
import com.talribex.community.createPost.aiArtwork.dialog.ErrorDialogs
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder

class AIArtworkCosCommandFragment : Fragment() {

    class PostTimelineCallback(
        private val onSuccessCallback: (PostTimeline) -> Unit,
        private val uid: String,
        private val onFailureCallback: (Throwable, DomoErrorCode?) -> Unit,
        private val fragment: AIArtworkCosCommandFragment,
        vararg errorCodes: PostCreateAIArtworkErrorCodeV2
    ) : DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(*errorCodes) {

        override fun onFailure(
            t: Throwable,
            errorCode: PostCreateAIArtworkErrorCodeV2?,
            errorBody: Map<String, Any>?,
            httpErrorCode: Int?
        ) {
            // The caller's failure callback runs for every error, before any branch below can
            // return early.
            onFailureCallback.invoke(t, errorCode)
            when (errorCode) {
                PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE -> {
                    fragment.onAdStateChanged(false)
                    return
                }
                PostCreateAIArtworkErrorCodeV2.QUEUED_TASKS_EXCEEDED -> {
                    // Both counts must be present to show the queue limit dialog
                    val currentQueuedTasks = errorBody?.get("current_queued_tasks") as? Double ?: return
                    // The count is read as a Double and truncated, so 3.0 becomes 3.
                    val queuedCount = currentQueuedTasks.toInt()
                    val maxNewTasks = errorBody?.get("max_new_tasks_can_be_added") as? Double ?: return
                    ErrorDialogs.newInstance(queuedCount, maxNewTasks.toInt())
                        .show(fragment.childFragmentManager, "")
                    return
                }
                PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED -> {
                    val context = fragment.context
                    // If there is no context or handleVipError does not handle the body, this
                    // falls through to the generic error toast.
                    if (context != null && AIArtworkColorPalette.handleVipError(context, errorBody)) {
                        return
                    }
                }
                PostCreateAIArtworkErrorCodeV2.CONTENT_NON_COMPLIANCE -> {
                    @Suppress("UNCHECKED_CAST")
                    val words = errorBody?.get("words") as? ArrayList<String> ?: return
                    fragment.binding?.cosEditorView?.setProhibitedWords(words)
                }
                else -> {}
            }
            // The toast is skipped once the fragment has no context.
            fragment.context?.let {
                val message = errorCode?.localizedDescription(it)
                    ?: it.getString(com.talribex.community.R.string.create_failure)
                fragment.showMessage(message, ToastBuilder.ToastStyle.ERROR)
            }
        }

        override fun onSuccess(body: DomoResult<PostTimeline>) {
            onSuccessCallback.invoke(body.data)
            // The profile is fetched again after success, and its result is ignored.
            UserCenter.getInstance().fetchProfile(uid, {}, {})
        }
    }
}
