/*
 * Card that inflates a reading-status editor layout into itself, on the reading card background
 * colour, and exposes the inner editor so the plan screen can bind status data to it and attach a
 * listener.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import dalvotia.app.R
import sh.tyy.dalvotia.readingstatus.ReadingStatusEditorView
import sh.tyy.dalvotia.report.ReportCardLayout

class ReadingStatusEditorCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ReportCardLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_reading_status_editor_card, this, true)
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.reading_base_card_bg
            )
        )
    }

    /**
     * Looked up by id on every read, in the layout inflated in init.
     */
    val editorView: ReadingStatusEditorView
        get() = findViewById<ReadingStatusEditorView>(R.id.editor_view)
}
