/*
 * Validates text fields by the measured length of the input against bounds held in
 * ValidationLimits, with separate ranges for each kind of field. Each check method returns null
 * when the text passes, a lower-bound error when it falls under the range start and an upper-bound
 * error when it exceeds the inclusive end; the keyword and alias checks also test a character
 * pattern. The isXValid helpers test only the lower bound, and the check methods that use them
 * call them first, then measure the text again for the upper bound.
 */
package com.talribex.community

import com.talribex.community.utils.measureTextWidth

object TextLimitValidator {

    /**
     * 检查文本长度是否有效
     * @param text 要检查的文本
     * @param isEmptyImage 是否为空图片（影响长度限制）
     * @return DomoValidLengthError? 如果长度无效返回错误信息，有效则返回 null
     */
    fun validateLength(text: String, isEmptyImage: Boolean): DomoValidLengthError? {
        // The lower bound is checked first, so text that is too short never reports an upper-bound
        // error. The upper limit is offsetRange.endInclusive whether or not isEmptyImage is set.
        return when {
            !isLengthValid(text, isEmptyImage) -> {
                // Reports at least 1 even when the range starts at 0 or below, so the message
                // never asks for a zero minimum; every lower-bound error in this object uses the
                // same clamp.
                val minLength = maxOf(1, ValidationLimits.offsetRange.start.toInt())
                DomoValidLengthError(LengthBound.LOWER_BOUND, minLength)
            }

            else -> {
                val textLength = text.measureTextWidth()
                when {
                    // Strictly greater: a length equal to endInclusive passes.
                    textLength > ValidationLimits.offsetRange.endInclusive -> {
                        DomoValidLengthError(LengthBound.UPPER_BOUND, ValidationLimits.offsetRange.endInclusive.toInt())
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * 检查长度是否有效的辅助方法
     */
    fun isLengthValid(text: String, isEmptyImage: Boolean): Boolean {
        val textLength = text.measureTextWidth()
        // An empty image uses offsetRange.start as the minimum; otherwise marginRange.start
        // applies.
        val minLimit = if (isEmptyImage) {
            ValidationLimits.offsetRange.start
        } else {
            ValidationLimits.marginRange.start
        }
        // Inclusive lower bound: a width equal to the chosen start passes.
        return textLength >= minLimit
    }

    /**
     * 检查标题长度是否有效
     * @param title 要检查的标题文本
     * @return DomoValidLengthError? 如果标题长度无效返回错误信息，有效则返回 null
     */
    fun checkTitleLength(title: String): DomoValidLengthError? {
        // Unlike the other checks, title validation compares both bounds inline instead of calling
        // a helper, but it keeps the same order: lower bound first, then upper.
        val titleLength = title.measureTextWidth()
        return when {
            titleLength < ValidationLimits.lengthRange.start -> {
                val minLength = maxOf(1, ValidationLimits.lengthRange.start.toInt())
                DomoValidLengthError(LengthBound.LOWER_BOUND, minLength)
            }

            titleLength > ValidationLimits.lengthRange.endInclusive -> {
                DomoValidLengthError(LengthBound.UPPER_BOUND, ValidationLimits.lengthRange.endInclusive.toInt())
            }

            else -> null
        }
    }


    /**
     * 检查正文长度
     */
    fun checkBodyLength(content: String): DomoValidLengthError? {
        // Content that falls short stops here, so the upper-bound measurement below runs only for
        // text that already meets the minimum.
        return if (!isBodyLengthValid(content)) {
            val minLength = maxOf(1, ValidationLimits.widthRange.start.toInt())
            DomoValidLengthError(LengthBound.LOWER_BOUND, minLength)
        } else {
            val contentLength = content.measureTextWidth()
            if (contentLength > ValidationLimits.widthRange.endInclusive) {
                // Inclusive upper bound: content exactly at widthRange.endInclusive passes.
                DomoValidLengthError(LengthBound.UPPER_BOUND, ValidationLimits.widthRange.endInclusive.toInt())
            } else null
        }
    }

    /**
     * 检查正文长度是否有效
     */
    fun isBodyLengthValid(content: String): Boolean {
        val contentLength = content.measureTextWidth()
        return contentLength >= ValidationLimits.widthRange.start
    }


    /**
     * 检查关键词有效性
     */
    fun checkKeywordValidity(keyword: String): DomoValidError? {
        return when {
            // The checks run in the order minimum length, maximum length, character set, so a
            // keyword that is both too long and has disallowed characters reports UPPER_BOUND, not
            // CHARACTER_SET.
            !isKeywordLengthValid(keyword) -> {
                val minLength = maxOf(1, ValidationLimits.zoomRange.start.toInt())
                DomoValidError(TextValidationRule.LOWER_BOUND, minLength)
            }

            else -> {
                val keywordLength = keyword.measureTextWidth()

                when {
                    keywordLength > ValidationLimits.zoomRange.endInclusive -> {
                        DomoValidError(TextValidationRule.UPPER_BOUND, ValidationLimits.zoomRange.endInclusive.toInt())
                    }

                    // String.matches requires the whole keyword to fit wordPattern, not just a
                    // substring.
                    !keyword.matches(ValidationLimits.wordPattern) -> {
                        // A character-set error carries 0 because no length applies to it.
                        DomoValidError(TextValidationRule.CHARACTER_SET, 0)
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * 检查关键词长度是否有效的辅助方法
     */
    fun isKeywordLengthValid(keyword: String): Boolean {
        val keywordLength = keyword.measureTextWidth()
        // Only the lower bound; the upper bound and the character set are checked by
        // checkKeywordValidity.
        return keywordLength >= ValidationLimits.zoomRange.start
    }

    /**
     * 检查主题长度
     */
    fun checkSubjectLength(subject: String): DomoValidLengthError? {
        // If paddingRange were 2..10, a subject measuring 1 gives LOWER_BOUND with 2, one
        // measuring 11 gives UPPER_BOUND with 10, and one measuring 10 passes with null.
        return if (!isSubjectLengthValid(subject)) {
            val minLength = maxOf(1, ValidationLimits.paddingRange.start.toInt())
            DomoValidLengthError(LengthBound.LOWER_BOUND, minLength)
        } else {
            val subjectLength = subject.measureTextWidth()
            if (subjectLength > ValidationLimits.paddingRange.endInclusive) {
                DomoValidLengthError(LengthBound.UPPER_BOUND, ValidationLimits.paddingRange.endInclusive.toInt())
            } else null
        }
    }

    /**
     * 检查主题长度是否有效
     */
    fun isSubjectLengthValid(subject: String): Boolean {
        val subjectLength = subject.measureTextWidth()
        return subjectLength >= ValidationLimits.paddingRange.start
    }

    /**
     * 检查标签有效性
     */
    fun checkAliasValidity(tag: String): DomoValidError? {
        return when {
            !isAliasLengthValid(tag) -> {
                val minLength = maxOf(1, ValidationLimits.scaleRange.start.toInt())
                DomoValidError(TextValidationRule.LOWER_BOUND, minLength)
            }

            else -> {
                val tagLength = tag.measureTextWidth()
                when {
                    tagLength > ValidationLimits.scaleRange.endInclusive -> {
                        DomoValidError(TextValidationRule.UPPER_BOUND, ValidationLimits.scaleRange.endInclusive.toInt())
                    }

                    // Reached only for aliases within both length bounds; a mismatch returns
                    // CHARACTER_SET with 0.
                    !tag.matches(ValidationLimits.tagWordPattern) -> {
                        DomoValidError(TextValidationRule.CHARACTER_SET, 0)
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * 检查标签长度是否有效的辅助方法
     */
    fun isAliasLengthValid(tag: String): Boolean {
        val tagLength = tag.measureTextWidth()
        // Inclusive lower bound only; the maximum length and the allowed characters are left to
        // checkAliasValidity.
        return tagLength >= ValidationLimits.scaleRange.start
    }
}
