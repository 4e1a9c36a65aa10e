package com.talribex.community

/**
 * 文本约束类型
 */
public enum class TextValidationRule {
    /**
     * 字符长度下限
     */
    LOWER_BOUND,

    /**
     * 字符长度上限
     */
    UPPER_BOUND,

    /**
     * 字符集约束
     */
    CHARACTER_SET,
}
