// Stand-in for TUIKit's IConversationListAdapter (com.tencent.qcloud.tuikit), an IM service's UI
// kit: what the conversation list tells the adapter that shows it.
package com.tencent.qcloud.tuikit.tuiconversation.interfaces

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

interface IConversationListAdapter {
    fun getItem(position: Int): ConversationInfo?
    fun onDataSourceChanged(dataSource: List<ConversationInfo>?)
    fun onConversationChanged(dataSource: List<ConversationInfo?>?)
    fun onViewNeedRefresh()
    fun onItemRangeChanged(positionStart: Int, itemCount: Int)
    fun onItemChanged(position: Int)
    fun onItemRemoved(position: Int)
    fun onItemInserted(position: Int)
    fun onLoadingStateChanged(isLoading: Boolean)
}
