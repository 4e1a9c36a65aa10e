package com.talribex.community

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The comment length rule the comment publisher applies (TextLimitValidator on ValidationLimits). */
@RunWith(RobolectricTestRunner::class)
class TextLimitValidatorTest {
    @Test
    fun aCommentNeedsTextUnlessItHasAnImageAndStaysWithinTheLimit() {
        assertEquals(LengthBound.LOWER_BOUND, TextLimitValidator.validateLength("", isEmptyImage = true)?.type)
        assertNull(TextLimitValidator.validateLength("", isEmptyImage = false))
        // A CJK character counts one, a Latin letter half.
        assertNull(TextLimitValidator.validateLength("字".repeat(280), isEmptyImage = true))
        val tooLong = TextLimitValidator.validateLength("字".repeat(281), isEmptyImage = true)
        assertEquals(LengthBound.UPPER_BOUND, tooLong?.type)
        assertEquals(280, tooLong?.length)
    }
}
