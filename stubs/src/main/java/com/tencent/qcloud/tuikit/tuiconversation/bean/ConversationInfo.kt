// Stand-in for TUIKit's ConversationInfo (com.tencent.qcloud.tuikit), an IM service's UI kit: one
// conversation of the list.
package com.tencent.qcloud.tuikit.tuiconversation.bean

class ConversationInfo {
    var conversationId: String? = null
    var id: String? = null
    var title: String? = null
    var iconUrlList: List<Any> = emptyList()
    var unRead = 0
    var lastMessageTime = 0L
    var isTop = false
}
