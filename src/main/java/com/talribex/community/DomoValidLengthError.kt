package com.talribex.community

/**
 * 字数约束错误
 */
public data class DomoValidLengthError internal constructor(
    /**
     * 字数约束类型
     */
    val type: LengthBound,
    /**
     * 字数
     */
    val length: Int,
)
