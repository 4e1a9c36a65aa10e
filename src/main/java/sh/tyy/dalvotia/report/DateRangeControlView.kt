/*
 * Shows a date-range label between previous and next arrow buttons and passes arrow taps to a
 * ControlDelegate set by the caller. The view does not fetch anything itself: after the delegate's
 * range changes, the caller calls updateControls, which reads rangeText, canGoPrevious and
 * canGoNext and sets the label, each arrow's clickable flag and its drawable. applyTheme later
 * reads those clickable flags back to choose the drawables again, and isControlEnabled shows or
 * removes both arrows. Child views are found once through getCachedView and kept in viewCache.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R
import sh.tyy.tycore.common.setDebouncedClickListener

class DateRangeControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Gives the label text and says whether each direction is available; next and previous are
     * called when the matching arrow is tapped.
     */
    interface ControlDelegate {
        val rangeText: String
        fun next()
        fun previous()
        val canGoPrevious: Boolean
        val canGoNext: Boolean
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * viewCache is declared above this block, so it already exists when the lookups here run.
     * controlDelegate is only read when a tap happens, so a delegate set after construction is
     * still used.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.date_range_control_view, this, true)

        getCachedView<ImageView>(R.id.next_btn)!!.setDebouncedClickListener {
            controlDelegate?.next()
        }
        getCachedView<ImageView>(R.id.previous_btn)!!.setDebouncedClickListener {
            controlDelegate?.previous()
        }
    }

    private var controlDelegate: ControlDelegate? = null

    fun setControlDelegate(delegate: ControlDelegate) {
        controlDelegate = delegate
    }

    /**
     * GONE takes both arrows out of the layout rather than just hiding them; their clickable flags
     * and drawables stay as they were.
     */
    var isControlEnabled = true
        set(value) {
            field = value
            getCachedView<ImageView>(R.id.previous_btn)!!.visibility = if(value) View.VISIBLE else View.GONE
            getCachedView<ImageView>(R.id.next_btn)!!.visibility = if(value) View.VISIBLE else View.GONE
        }

    /**
     * With no delegate set, the label is cleared and both arrows get the inactive drawable and are
     * marked not clickable, because a null Boolean? is not equal to true.
     */
    fun updateControls() {
        val delegate = controlDelegate

        getCachedView<TextView>(R.id.text_view)!!.text = delegate?.rangeText

        getCachedView<ImageView>(R.id.previous_btn)!!.apply {
            isClickable = delegate?.canGoPrevious == true
            setImageDrawable(
                if (isClickable) {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left_deactive)
                }
            )
        }

        getCachedView<ImageView>(R.id.next_btn)!!.apply {
            isClickable = delegate?.canGoNext == true
            setImageDrawable(
                if (isClickable) {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left_deactive)
                }
            )
        }
    }

    /**
     * Later getCachedView calls search the hierarchy again and fill the cache anew.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a child view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T? {
        // An id with no matching child returns null and is not cached, so it is searched again on
        // the next call. The cast is unchecked, so a wrong T only fails where the caller uses the
        // result.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T?
    }

    /**
     * Inside each apply block, isClickable is the arrow's own flag, so each arrow keeps the active
     * or inactive look that updateControls last gave it.
     */
    fun applyTheme() {
        getCachedView<TextView>(R.id.text_view)!!.apply {
            setTextColor(ContextCompat.getColor(context, R.color.dimoDateTextColor))
            background = ContextCompat.getDrawable(context, R.drawable.date_range_control_text_bg)
        }

        getCachedView<ImageView>(R.id.previous_btn)!!.apply {
            setImageDrawable(
                if (isClickable) {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left_deactive)
                }
            )
        }

        getCachedView<ImageView>(R.id.next_btn)!!.apply {
            setImageDrawable(
                if (isClickable) {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.date_control_arrow_left_deactive)
                }
            )
        }

        getCachedView<LinearLayout>(R.id.date_control_container)!!.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
        }
    }
}
