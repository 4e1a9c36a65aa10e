/*
 * Shows three reading statuses (want, reading, read), each as a button plus a date text, with
 * spacing views for the day gaps between them. bind stores a BookReadingStatus and a clock-in
 * count. The status setter pushes each date into its button and text, then updateSpacingViews
 * refreshes the gaps. Taps only go out through ReadingStatusListener: buttons report a status
 * change, and date texts ask the listener for a date picker whose result is reported back.
 */
package sh.tyy.dalvotia.readingstatus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Date
import dalvotia.app.R
import dalvotia.app.ReadingStatusButton
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.ReadingStatus

class ReadingStatusEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Formats each status date for the date text views.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
    var listener: ReadingStatusListener? = null
    /**
     * Can only be assigned inside the class, which in practice means through bind.
     */
    var bookReadingStatus: BookReadingStatus? = null
        private set(value) {
            field = value

            // For each status, a non-null date checks the button and shows the formatted date. A
            // null date, or a null value, unchecks the button and clears the text so its hint
            // appears.
            value?.wantDate?.let {
                findViewById<ReadingStatusButton>(R.id.want_btn).setChecked(true)
                findViewById<ReadingStatusEditorTextView>(R.id.want_text_view).text =
                    dateFormat.format(it)
            }

            if (value?.wantDate == null) {
                findViewById<ReadingStatusButton>(R.id.want_btn).setChecked(false)
                findViewById<ReadingStatusEditorTextView>(R.id.want_text_view).text = null
            }

            value?.readingDate?.let {
                findViewById<ReadingStatusButton>(R.id.reading_btn).setChecked(true)
                findViewById<ReadingStatusEditorTextView>(R.id.reading_text_view).text =
                    dateFormat.format(it)
            }

            if (value?.readingDate == null) {
                findViewById<ReadingStatusButton>(R.id.reading_btn).setChecked(false)
                findViewById<ReadingStatusEditorTextView>(R.id.reading_text_view).text = null
            }

            value?.readDate?.let {
                findViewById<ReadingStatusButton>(R.id.read_btn).setChecked(true)
                findViewById<ReadingStatusEditorTextView>(R.id.read_text_view).text =
                    dateFormat.format(it)
            }

            if (value?.readDate == null) {
                findViewById<ReadingStatusButton>(R.id.read_btn).setChecked(false)
                findViewById<ReadingStatusEditorTextView>(R.id.read_text_view).text = null
            }

            // When reached from bind this still sees the previous totalClockIns, because bind
            // assigns the count afterwards; bind therefore repeats the call.
            updateSpacingViews()
        }

    init {
        // inflate layout
        LayoutInflater.from(context).inflate(R.layout.view_reading_status_editor, this, true)
        // add event listener
        findViewById<ReadingStatusButton>(R.id.want_btn).setOnClickListener {
            listener?.onStatusChanged(ReadingStatus.WANT)
        }
        findViewById<ReadingStatusButton>(R.id.reading_btn).setOnClickListener {
            listener?.onStatusChanged(ReadingStatus.READING)
        }
        findViewById<ReadingStatusButton>(R.id.read_btn).setOnClickListener {
            listener?.onStatusChanged(ReadingStatus.READ)
        }
        findViewById<ReadingStatusEditorTextView>(R.id.want_text_view).setOnClickListener {
            pickStatusDate(ReadingStatus.WANT)
        }
        findViewById<ReadingStatusEditorTextView>(R.id.reading_text_view).setOnClickListener {
            pickStatusDate(ReadingStatus.READING)
        }
        findViewById<ReadingStatusEditorTextView>(R.id.read_text_view).setOnClickListener {
            pickStatusDate(ReadingStatus.READ)
        }
    }

    /**
     * JvmName avoids a JVM signature clash with the setter generated for the public listener
     * property.
     */
    @JvmName("setStatusListener") fun setListener(listener: ReadingStatusListener) {
        this.listener = listener
    }

    private fun updateSpacingViews() {
        // Each gap shows only when its day count is non-null; otherwise its text is cleared and it
        // becomes GONE, freeing its space. The second gap also passes totalClockIns, so 12 days
        // with 5 clock-ins fill the format with 12 and 5.
        bookReadingStatus?.daysWantToReading?.let {
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.want_to_reading_spacing_view).text =
                context.getString(R.string.date_apart_day_format, it)
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.want_to_reading_spacing_view).visibility =
                View.VISIBLE
        } ?: run {
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.want_to_reading_spacing_view).text =
                null
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.want_to_reading_spacing_view).visibility =
                View.GONE
        }
        bookReadingStatus?.daysReadingToRead?.let {
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.reading_to_read_spacing_view).text =
                context.getString(
                    R.string.clock_reading_clock_in_total_format,
                    it,
                    totalClockIns
                )
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.reading_to_read_spacing_view).visibility =
                View.VISIBLE
        } ?: run {
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.reading_to_read_spacing_view).text =
                null
            findViewById<ReadingStatusEditorSpacingTextView>(R.id.reading_to_read_spacing_view).visibility =
                View.GONE
        }
    }

    private var totalClockIns = 0

    private fun pickStatusDate(status: ReadingStatus) {
        // Nothing happens without a bound status or when the tapped status has no date yet, so a
        // date text can only edit an existing date.
        val item = bookReadingStatus ?: return

        val dateToEdit = when (status) {
            ReadingStatus.WANT -> item.wantDate
            ReadingStatus.READING -> item.readingDate
            ReadingStatus.READ -> item.readDate
        } ?: return

        // Besides the current date, the picker gets getDateForStatus and getDateOrNow for this
        // status. Its callback reports the chosen date for the same status.
        listener?.showDatePicker(
            date = dateToEdit,
            originDateForStatus = item.getDateForStatus(status),
            defaultDateForStatus = item.getDateOrNow(status)
        ) { selectedDate ->
            listener?.onStatusDateChanged(status, selectedDate)
        }
    }

    /**
     * Passing null clears every date, unchecks every button and hides both gaps.
     */
    fun bind(status: BookReadingStatus?, totalClockIns: Int) {
        bookReadingStatus = status
        this.totalClockIns = totalClockIns
        updateSpacingViews()
    }

    /**
     * Implemented by the host. Buttons call onStatusChanged, date texts call showDatePicker, and
     * the picker callback calls onStatusDateChanged.
     */
    interface ReadingStatusListener {
        fun onStatusChanged(status: ReadingStatus)
        fun onStatusDateChanged(status: ReadingStatus, date: Date?)
        fun showDatePicker(
            date: Date?,
            originDateForStatus: Date?,
            defaultDateForStatus: Date,
            onDateSelected: (Date) -> Unit
        )
    }
}
