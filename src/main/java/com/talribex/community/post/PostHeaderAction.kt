package com.talribex.community.post

/**
 * Tappable areas of a post header, one per clickable element.
 */
enum class PostHeaderAction {
    USER,       //用户昵称
    SUBDOMO,    //讨论版昵称
    JOIN,       //加入讨论版按钮
    MORE,       //更多菜单
    VISIBILITY, //仅自己可见图标+文案
}
