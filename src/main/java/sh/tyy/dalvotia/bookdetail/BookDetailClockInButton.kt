package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import dalvotia.app.R

/**
 * The header's clock-in button: NORMAL offers today's clock-in, DONE shows it was made, FINISHED
 * shows the book was read on an earlier day.
 */
class BookDetailClockInButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    enum class ClockInState { NORMAL, DONE, FINISHED }

    var state: ClockInState = ClockInState.NORMAL
        set(value) {
            field = value
            setText(when (value) {
                ClockInState.NORMAL -> R.string.book_detail_clock_in
                ClockInState.DONE -> R.string.book_detail_clocked_in
                ClockInState.FINISHED -> R.string.book_detail_finished
            })
        }

    init {
        state = ClockInState.NORMAL
    }

    fun playClockInAnimation() {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
            .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(150).start() }.start()
    }
}
