package com.talribex.community.post

/**
 * 帖子列表点击事件
 */
interface PostTimelineListener {
    /**
     * 用户点击时回调
     * @param username 用户名
     */
    fun onUserClicked(username: String)

    /**
     * 讨论版点击时回调
     * @param subdomoName 讨论版名称
     */
    fun onSubdomoClicked(subdomoName: String)

    /**
     * 帖子操作回调
     */
    fun onPostAction(postId: String, action: String, enable: Boolean)
}
