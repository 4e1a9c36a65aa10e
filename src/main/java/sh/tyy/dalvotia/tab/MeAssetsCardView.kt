/*
 * Stacks two text lines vertically, the free count above the paid one, each filled from a format
 * string with its count. Both start at zero in init, so the card shows text before any count
 * arrives, and each setter only replaces its line's text and may be called again at any time.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import dalvotia.app.R

/** The Me tab's card of the user's recognition (OCR) counts: the free ones and the paid ones. */
class MeAssetsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val freeView = TextView(context)
    private val paidView = TextView(context)

    init {
        orientation = VERTICAL
        addView(freeView)
        addView(paidView)
        setFreeRecognitionTimes(0)
        setPaidRecognitionTimes(0)
    }

    fun setFreeRecognitionTimes(times: Int) {
        freeView.text = context.getString(R.string.me_assets_free_recognition_times, times)
    }

    fun setPaidRecognitionTimes(times: Int) {
        paidView.text = context.getString(R.string.me_assets_paid_recognition_times, times)
    }
}
