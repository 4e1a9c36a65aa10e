package sh.tyy.dalvotia.catalog

import android.text.InputFilter
import android.text.Spanned

/**
 * A length filter that can notify callbacks when the input exceeds the max length.
 *
 * Example
 *
 * ```kotlin
 * val lengthFilter = CallbackLengthFilter(20) {
 *     Toast.makeText(context, "Input exceeded max length", Toast.LENGTH_SHORT).show()
 * }
 * editText.filters = arrayOf<InputFilter>(lengthFilter)
 * ```
 */
class CallbackLengthFilter(max: Int, private val onLimitExceeded: () -> Unit) : InputFilter.LengthFilter(max) {

    /**
     * Truncation is left to LengthFilter. super returns null when the input fits unchanged,
     * otherwise the part that fits, possibly empty, and only that case fires the callback. E.g.
     * max 5, text "abcd", typing "xy" returns "x".
     */
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val filtered = super.filter(source, start, end, dest, dstart, dend)
        if (filtered != null) {
            onLimitExceeded()
        }
        return filtered
    }

}
