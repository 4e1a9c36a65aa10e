// Stand-in for Alibaba Feedback's FeedbackAPI (com.alibaba.sdk.android.feedback), a feedback
// service's SDK: keeps the nickname that feedback would be sent under.
package com.alibaba.sdk.android.feedback.impl

object FeedbackAPI {
    @Volatile
    private var nick: String? = null

    @JvmStatic
    fun setUserNick(nick: String?) {
        this.nick = nick
    }

    /** The feedback screen of the service, which can't be had here: the request is logged. */
    @JvmStatic
    fun openFeedbackActivity() {
        android.util.Log.i("FeedbackAPI", "feedback screen asked for by $nick")
    }
}
