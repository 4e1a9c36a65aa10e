/*
 * Compound view that shows either a hint or a text with an image, switching between them each time
 * text is set. Text and color can come from the statusText and statusTextColor XML attributes,
 * which are read once at construction. textColor is not stored; it reads and writes the inner text
 * view directly.
 */
package sh.tyy.dalvotia.readingstatus

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import dalvotia.app.R

class ReadingStatusEditorTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Text to show; the hint is shown instead when it is null or empty.
     */
    var text: String? = null
        set(value) {
            field = value
            updateVisibility()
        }

    /**
     * Color of the text view's text.
     */
    var textColor: Int
        get() = findViewById<TextView>(R.id.text_view).currentTextColor
        set(value) = findViewById<TextView>(R.id.text_view).setTextColor(value)

    /**
     * Inflation must come before loading attributes, because assigning text or textColor looks up
     * child views that only exist after inflate.
     */
    init {
        // Inflate view
        LayoutInflater.from(context).inflate(R.layout.view_text_reading_status_editor, this, true)
        // Load attributes
        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.ReadingStatusEditorTextView, 0, 0).run {
                if (hasValue(R.styleable.ReadingStatusEditorTextView_statusText)) {
                    // Goes through the setter, so updateVisibility runs; without statusText the
                    // initial visibility is whatever the layout declares.
                    text = getString(R.styleable.ReadingStatusEditorTextView_statusText)
                }
                if (hasValue(R.styleable.ReadingStatusEditorTextView_statusTextColor)) {
                    textColor = getColor(R.styleable.ReadingStatusEditorTextView_statusTextColor, Color.BLACK)
                }
                // The TypedArray is recycled only after both values have been read from it.
                recycle()
            }
        }
    }

    private fun updateVisibility() {
        // Null and empty text both count as absent. Hint and content swap with INVISIBLE rather
        // than GONE, so both keep their space in the layout.
        if (text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.text_view_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_view).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.image_view).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.text_view_hint).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_view).text = text
        }
    }
}
