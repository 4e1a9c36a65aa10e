/*
 * Lists the name validation errors and turns each one into a localized message from the app's
 * string resources, using the given context.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import dalvotia.app.R

enum class NameError {
    NAME_REPETITION,
    NAME_MAX_LENGTH;

    fun getMessage(context: Context): String {
        return when (this) {
            NAME_REPETITION -> context.getString(R.string.db_error_name_repetition)
            NAME_MAX_LENGTH -> context.getString(R.string.db_error_name_length_error)
        }
    }
}
