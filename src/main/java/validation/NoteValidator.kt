package validation

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import dalvotia.app.R

/** Why a note can't be saved (NoteEditorModel.save); the editor toasts [getMessage]. */
enum class ValidationResult(@StringRes private val messageRes: Int) {
    NO_BOOK(R.string.note_validation_no_book),
    EMPTY_NOTE(R.string.note_validation_empty_note);

    fun getMessage(context: Context): String = context.getString(messageRes)
}

object NoteValidator {
    /** A note needs some text, an experience or an image. */
    fun validate(content: String, experience: String, imageURL: Uri?): ValidationResult? =
        if (content.isBlank() && experience.isBlank() && imageURL == null) ValidationResult.EMPTY_NOTE else null
}
