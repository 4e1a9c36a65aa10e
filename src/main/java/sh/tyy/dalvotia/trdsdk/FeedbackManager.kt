package sh.tyy.dalvotia.trdsdk

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI

/**
 * Opens the feedback screen of the feedback SDK; the signed-in user's nick is set on it by
 * dalvotia.app.UserCenterWrapper.
 */
object FeedbackManager {
    fun openFeedback() {
        FeedbackAPI.openFeedbackActivity()
    }
}
