package com.talribex.community.model

/**
 * Names and order here are the only identity these constants carry.
 */
enum class RecEventScene {
    //常用
    COMMON,
    //首页的推荐列表
    HOME_RECOMMEND,
    //AI生成
    AI_ARTWORK,
    UNDEFINED;
}
