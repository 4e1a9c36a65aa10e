/*
 * Languages the parser recognises, each with an integer code and a date locale. UNKNOWN has no
 * locale.
 */
package app.clipping

import java.util.Locale

enum class Language(val code: Int) {

    UNKNOWN(0),
    CHINESE(1),
    ENGLISH(2);

    val locale
        get() = when (this) {
            CHINESE -> Locale.SIMPLIFIED_CHINESE
            ENGLISH -> Locale.US
            UNKNOWN -> null
        }

}
