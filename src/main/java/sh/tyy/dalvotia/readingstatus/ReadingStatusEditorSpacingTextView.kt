package sh.tyy.dalvotia.readingstatus

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The line between two reading dates in the status editor that tells how many days lie between
 * them (ReadingStatusEditorView fills it, or hides it when a date is missing).
 */
class ReadingStatusEditorSpacingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs)
