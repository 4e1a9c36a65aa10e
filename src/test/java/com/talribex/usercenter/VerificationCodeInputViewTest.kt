/*
 * Checks that a multi-digit string set on the first field of VerificationCodeInputView is spread
 * across its fields. The joined code must come back from verificationCode, and the listener's
 * onCodeComplete must be called exactly once.
 */
package com.talribex.usercenter

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class VerificationCodeInputViewTest {

    /** A pasted code spreads one digit per field and reports completion once. */
    @Test
    fun pastedCodeFillsAllFields() {
        val view = VerificationCodeInputView(RuntimeEnvironment.getApplication())
        // Counts calls, so firing twice would show up as 2.
        var completed = 0
        view.setVerificationCodeInputListener(object : VerificationCodeInputView.VerificationCodeInputListener {
            override fun onCodeComplete() { completed++ }
        })
        // All four digits go into the first field only; the view has to distribute them itself.
        view.findViewById<EditText>(R.id.code_first).setText("1234")
        assertEquals("1234", view.verificationCode)
        assertTrue(view.isComplete())
        assertEquals(1, completed)
    }
}
