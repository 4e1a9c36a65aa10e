/*
 * Holds shared numeric ranges, caps and text patterns for input checks. spacingRange and
 * thicknessRange are recomputed on every read from the VIP status, while the rest are fixed.
 */
package com.talribex.community

/**
 * 共用的范围与上限。
 */
object ValidationLimits {
    /**
     * Upper bound is 16 for VIP users and 8 otherwise.
     */
    val spacingRange: ClosedFloatingPointRange<Double>
        get() = 0.0..if (DimoCommunity.isVip()) 16.0 else 8.0
    val zoomRange: ClosedFloatingPointRange<Double> = 3.0..16.0
    /**
     * Matches a whole non-empty string of ASCII letters, digits, underscore and CJK ideographs
     * from U+4E00 to U+9FA5.
     */
    val wordPattern: Regex = Regex("^[A-Za-z0-9_\\u4E00-\\u9FA5]+$")
    /**
     * Matches one character outside that same set, so it can find or strip each offending
     * character.
     */
    val invalidWordPattern: Regex = Regex("[^A-Za-z0-9_\\u4E00-\\u9FA5]")
    val widthRange: ClosedFloatingPointRange<Double> = 0.5..280.0
    val heightRange: ClosedFloatingPointRange<Double> = 0.5..280.0
    val sizeRange: ClosedFloatingPointRange<Double> = 0.5..280.0
    val depthRange: ClosedFloatingPointRange<Double> = 0.5..1000.0
    val offsetRange: ClosedFloatingPointRange<Double> = 0.5..280.0
    val marginRange: ClosedFloatingPointRange<Double> = 0.0..280.0
    val charLimitRange: IntRange = 1..2000
    val scaleRange: ClosedFloatingPointRange<Double> = 0.5..16.0
    /**
     * Tag patterns use the same character set as wordPattern and invalidWordPattern.
     */
    val tagWordPattern: Regex = Regex("^[A-Za-z0-9_\\u4E00-\\u9FA5]+$")
    val invalidTagPattern: Regex = Regex("[^A-Za-z0-9_\\u4E00-\\u9FA5]")
    val paddingRange: ClosedFloatingPointRange<Double> = 0.0..280.0
    val lengthRange: ClosedFloatingPointRange<Double> = 0.5..280.0
    val strokeRange: ClosedFloatingPointRange<Double> = 0.5..12.0
    val countRange: IntRange = 1..50
    val strokeWidthRange: ClosedFloatingPointRange<Float> = 1.0f..30.0f
    val progressRange: ClosedFloatingPointRange<Float> = 0f..1f
    val alphaRange: ClosedFloatingPointRange<Float> = 0.0f..0.6f
    val dimAlphaRange: ClosedFloatingPointRange<Float> = 0.3f..0.6f
    val columnRange: IntRange = 1..6
    val rowRange: IntRange = 1..9
    /**
     * Upper bound doubles from 24 to 48 for VIP users.
     */
    val thicknessRange: ClosedFloatingPointRange<Double>
        get() = 0.5..if (DimoCommunity.isVip()) 48.0 else 24.0

    val tagCountRange: IntRange = 1..15
    val durationRange: ClosedFloatingPointRange<Double> = 0.0..1000.0
    val speedRange: ClosedFloatingPointRange<Float> = 0f..2f
    val rateRange: ClosedFloatingPointRange<Float> = 0f..2f
    val levelRange: IntRange = 0..2
    /**
     * Compile-time constants, inlined at each use site.
     */
    const val maxLines = 50
    const val maxColumns = 9
    const val maxRows = 9
    const val maxTags = 15
    const val maxCharCount = 20000
    const val maxMentions = 20
    const val maxCount = 50
    const val minCount = 1
    const val minZoom = 3.0
    const val maxLength = 16
    const val dimRatio = 0.4f
    const val highlightRatio = 0.8f
    const val fullRatio = 1.0f
    const val pressedAlpha = 0.45f
}
