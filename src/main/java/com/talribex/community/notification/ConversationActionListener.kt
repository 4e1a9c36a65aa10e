package com.talribex.community.notification

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

/**
 * Taps on an IM conversation row of the Notifications tab.
 */
interface ConversationActionListener {
    fun onConversationClicked(conversation: ConversationInfo)
}
