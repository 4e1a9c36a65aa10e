package sh.tyy.dalvotia.reading.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.roomorama.caldroid.CaldroidListener
import dalvotia.app.R
import sh.tyy.dalvotia.clockin.ClockInCalendarFragment
import sh.tyy.dalvotia.clockin.ClockInDataProvider
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The clock-in calendar card of the reading-plan history page (ReadingPlanFragment): a title with
 * the clock-in count and a help icon over the month calendar of ClockInCalendarFragment.
 */
class ReadingClockInCalendarCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnClickClockInListener {
        fun showStatusErrorDialog()
        fun checkClockInAllowed(clockIn: Boolean, date: Date, completion: (Boolean) -> Unit)
        fun onClockInClicked(clockIn: Boolean, date: Date)
    }

    private val titleView = TextView(context)
    private val questionView = ImageView(context)
    private val calendarContainer = FrameLayout(context).apply { id = View.generateViewId() }
    private val calendar = ClockInCalendarFragment()
    private var clockInListener: OnClickClockInListener? = null

    var count: Int = 0
        set(value) {
            field = value
            titleView.text = context.getString(R.string.clock_in_total_days_format, value.toString())
            // The days' clock-in marks follow the records the count comes from.
            calendar.refreshView()
        }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(questionView.apply { setImageResource(R.drawable.help_icon) })
        })
        addView(calendarContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    init {
        // A tapped day outside the checkable range asks for a reading status first; otherwise it
        // toggles that day's clock-in once the listener allows it.
        calendar.setCaldroidListener(object : CaldroidListener() {
            override fun onSelectDate(date: Date, view: View) {
                val provider = calendar.dataProvider?.get() ?: return
                val listener = clockInListener ?: return
                if (!provider.isCheckableDate(date)) return listener.showStatusErrorDialog()
                val clockIn = !provider.isActivatedDate(date)
                listener.checkClockInAllowed(clockIn, date) { allowed -> if (allowed) listener.onClockInClicked(clockIn, date) }
            }
        })
    }

    fun bindFragmentManager(manager: FragmentManager) {
        manager.beginTransaction().replace(calendarContainer.id, calendar).commitAllowingStateLoss()
    }

    fun setProvider(provider: WeakReference<ClockInDataProvider>) {
        calendar.dataProvider = provider
    }

    fun setOnClickClockInListener(listener: OnClickClockInListener) {
        clockInListener = listener
    }

    fun setOnClickQuestionListener(listener: (View) -> Unit) {
        questionView.setOnClickListener(listener)
    }
}
