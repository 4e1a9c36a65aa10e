package com.talribex.community.model

/**
 * No explicit codes. Any serialization by name or ordinal depends on these names and this order.
 */
enum class RecEventBizID {
    //推荐
    RECOMMEND,
    //搜索
    SEARCH,
    //内容详情
    CONTENT_DETAIL,
    CONTENT_COMMENT,   // 内容的评论
    PRIVATE_TRAFFIC,   // 私域流量
    OTHER;
}
