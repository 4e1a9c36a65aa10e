package com.talribex.community

/**
 * 长度约束类型
 */
public enum class LengthBound {
    /**
     * 下限
     */
    LOWER_BOUND,

    /**
     * 上限
     */
    UPPER_BOUND
}
