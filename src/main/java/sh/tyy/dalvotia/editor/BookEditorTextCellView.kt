/*
 * Provides a titled field cell whose title and value live in inner views found by id. setEditable
 * switches the field between typed text input and read-only text that can still be selected.
 * Colours and separator visibility are applied only when callers ask for them.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import dalvotia.app.R

class BookEditorTextCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.title_text_view).text
        set(value) { findViewById<TextView>(R.id.title_text_view).text = value }

    /**
     * The getter returns the EditText's live Editable, not a copy. The setter replaces the whole
     * text.
     */
    var value: CharSequence?
        get() = findViewById<EditText>(R.id.edit_text).text
        set(value) { findViewById<EditText>(R.id.edit_text).setText(value) }

    /**
     * True only when the input type is exactly TYPE_CLASS_TEXT, as set by setEditable(true). Any
     * added input flags make it false.
     */
    val isTextInput: Boolean
        get() = findViewById<EditText>(R.id.edit_text).inputType == InputType.TYPE_CLASS_TEXT

    val isSeparatorVisible: Boolean
        get() = findViewById<View>(R.id.separator_view).visibility == View.VISIBLE

    init {
        LayoutInflater.from(context).inflate(R.layout.book_editor_text_cell, this, true)

        // Read-only mode is applied only when the cell is inflated from XML. A cell built in code
        // keeps the layout's input type.
        attrs?.let {
            setEditable(false)
            context.theme.obtainStyledAttributes(it, R.styleable.BookEditorTextCellView, 0, 0).apply {
                if (hasValue(R.styleable.BookEditorTextCellView_cellTitle))
                    title = getString(R.styleable.BookEditorTextCellView_cellTitle)
                recycle()
            }
        }
    }

    fun applyStyle() {
        findViewById<TextView>(R.id.title_text_view).apply {
            setTextColor(resources.getColor(R.color.dimo_gunmetal))
        }
        findViewById<View>(R.id.separator_view).apply {
            background = ResourcesCompat.getDrawable(resources, R.color.dimo_white_two, null)
        }
        findViewById<EditText>(R.id.edit_text).apply {
            setTextColor(resources.getColor(R.color.dimo_gunmetal))
            setHintTextColor(resources.getColor(R.color.dimo_input_hit))
        }
    }

    /**
     * false sets TYPE_NULL so no keyboard opens, while the text stays selectable for copying.
     */
    fun setEditable(value: Boolean) {
        if (value) {
            findViewById<EditText>(R.id.edit_text).inputType = InputType.TYPE_CLASS_TEXT
        } else {
            findViewById<EditText>(R.id.edit_text).inputType = InputType.TYPE_NULL
            findViewById<EditText>(R.id.edit_text).setTextIsSelectable(true)
        }
    }

    fun setShowSeparatorView(value: Boolean) {
        findViewById<View>(R.id.separator_view).apply {
            // GONE also removes the separator's space from the layout.
            visibility = if (value) View.VISIBLE else View.GONE
        }
    }
}
