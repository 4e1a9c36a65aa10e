/*
 * A picker with three buttons, one for each ReadingStatus. Tapping an unchecked button checks only
 * that button, plays its animation and haptic feedback, stamps the current date and reports the
 * new record to the listener. Tapping the checked button, or the view outside the buttons, only
 * asks the listener to clear the status; it does not uncheck anything here. setReadingStatus
 * applies a stored record without notifying the listener. updateVisibility then shows either just
 * the checked button and its date, or all three buttons with the title.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.widget.FrameLayout
import android.widget.TextView
import dalvotia.app.R
import dalvotia.app.ReadingStatusButton
import sh.tyy.dalvotia.database.ReadingStatus
import java.text.SimpleDateFormat
import java.util.Date

class BookDetailReadingStatusView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // The layout must be inflated before the statusButtons initializer below runs, or the button
    // lookups would find nothing.
    init {
        inflate(context, R.layout.view_book_detail_reading_status, this)
    }

    private val statusButtons: List<ReadingStatusButton> =
        listOf(
            findViewById<ReadingStatusButton>(R.id.want_btn),
            findViewById<ReadingStatusButton>(R.id.reading_btn),
            findViewById<ReadingStatusButton>(R.id.read_btn),
        )

    private var listener: ReadingStatusListener? = null

    private val buttonClickListener =
        OnClickListener {
            val button = it as? ReadingStatusButton ?: return@OnClickListener

            val status = statusForButton(button) ?: return@OnClickListener

            // The button stays checked until setReadingStatus is called with a different record.
            if (button.isChecked) {
                listener?.onStatusCleared()
            } else {
                // In this branch the button is unchecked, so this always checks it.
                button.isChecked = !button.isChecked
                // Unchecking the other buttons keeps at most one button checked.
                statusButtons.filter { it != button }.forEach { it.isChecked = false }
                button.playAnimation()
                button.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)

                val now = Date()
                // The date is set before the callback, so the shown date and the reported date are
                // the same Date object.
                date = now
                listener?.onStatusChanged(Data(status, now))
            }

            updateVisibility()
        }

    init {
        statusButtons.forEach { button ->
            button.setOnClickListener(buttonClickListener)
        }

        // Taps on the view's own area, outside the buttons, also request a clear.
        setOnClickListener {
            listener?.onStatusCleared()
        }
    }

    var date: Date? = null
        set(value) {
            field = value

            if (value != null) {
                // The pattern prints year, month and day with zero padding and literal characters
                // between the fields.
                val formatter = SimpleDateFormat("yyyy年MM月dd日")
                findViewById<TextView>(R.id.date_text).text = formatter.format(value)
            } else {
                findViewById<TextView>(R.id.date_text).text = ""
            }
        }

    // Each button is matched against the views found by id. A button that is not one of the three
    // gives null.
    fun statusForButton(button: ReadingStatusButton): ReadingStatus? =
        when (button) {
            findViewById<ReadingStatusButton>(R.id.want_btn) -> ReadingStatus.WANT
            findViewById<ReadingStatusButton>(R.id.reading_btn) -> ReadingStatus.READING
            findViewById<ReadingStatusButton>(R.id.read_btn) -> ReadingStatus.READ
            else -> null
        }

    fun updateVisibility() {
        // If more than one button is somehow checked, the first one in list order is kept.
        val checkedButton = statusButtons.firstOrNull { it.isChecked }
        if (checkedButton != null) {
            checkedButton.visibility = VISIBLE
            statusButtons.filter { it != checkedButton }.forEach { it.visibility = GONE }
            findViewById<TextView>(R.id.date_text).visibility = VISIBLE
            // INVISIBLE keeps the title's space in the layout, so switching between the two states
            // does not shift the other views.
            findViewById<TextView>(R.id.status_title_text).visibility = INVISIBLE
        } else {
            // If there are no buttons, the method returns without changing anything.
            statusButtons.firstOrNull() ?: return
            statusButtons.forEach { it.visibility = VISIBLE }
            findViewById<TextView>(R.id.date_text).visibility = INVISIBLE
            findViewById<TextView>(R.id.status_title_text).visibility = VISIBLE
        }
    }

    // A null record clears the date text and unchecks every button. No listener callback is made.
    fun setReadingStatus(record: Data?) {
        date = record?.date

        if (record != null) {
            statusButtons.forEach { button ->
                button.isChecked = record.status == statusForButton(button)
            }
        } else {
            statusButtons.forEach { button ->
                button.isChecked = false
            }
        }

        updateVisibility()
    }

    fun setReadingStatusListener(listener: ReadingStatusListener) {
        this.listener = listener
    }

    interface ReadingStatusListener {
        fun onStatusChanged(record: Data)

        fun onStatusCleared()
    }

    data class Data(val status: ReadingStatus, val date: Date)
}
