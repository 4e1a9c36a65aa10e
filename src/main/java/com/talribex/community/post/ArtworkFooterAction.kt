package com.talribex.community.post

/**
 * Actions offered in an artwork footer: another drawing, style lock, parameter copy.
 */
enum class ArtworkFooterAction {
    ONE_MORE_DRAWING,  //再来一张
    LOCK_STYLE,    //锁画风
    COPY_PARAMS,  //复制参数
}
