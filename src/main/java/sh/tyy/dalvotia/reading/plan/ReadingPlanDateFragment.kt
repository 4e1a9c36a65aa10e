/*
 * Shows one book's planned reading start and end dates, lets the user pick either one, and lets
 * the user reset them through a ReadingPlanDateEditor presenter. newInstance stores the book id in
 * the arguments, and onCreateView reads it back for createPresenter. initPresenter registers this
 * fragment as the delegate. onUpdated is the one place that redraws both dates and the reset
 * button.
 */
package sh.tyy.dalvotia.reading.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dalvotia.app.DimoApplication
import dalvotia.app.R
import java.text.SimpleDateFormat
import java.util.Date
import sh.tyy.dalvotia.common.DatePickerHelper
import sh.tyy.dalvotia.database.PlainDatabaseFragment

/**
 * The reading plan page: the planned start and end dates of one book, each picked by date, and a
 * reset that clears both. The end cannot be set before the start.
 */
class ReadingPlanDateFragment : PlainDatabaseFragment<ReadingPlanDateEditor>(), BaseReadingPlan.ReadingPlanListener {
    private lateinit var bookUUID: String
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // createPresenter reads this lateinit field, so this assignment must run before the
        // presenter is built.
        bookUUID = arguments?.getString("bookUUID") ?: ""
        return inflater.inflate(R.layout.fragment_reading_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.start_date_view).setOnClickListener {
            // Taps that come before the presenter exists are ignored.
            val plan = presenter ?: return@setOnClickListener
            // Each picker gets the other date in a bound slot. The start picker passes the end
            // date, and the end picker passes the start date, so a pick cannot cross the other
            // date.
            DatePickerHelper.showDatePicker(requireActivity(), plan.book?.peekReadingPlanStartTime(), null,
                plan.book?.peekReadingPlanEndTime()) { plan.setStartDate(it) }
        }
        view.findViewById<View>(R.id.end_date_view).setOnClickListener {
            val plan = presenter ?: return@setOnClickListener
            DatePickerHelper.showDatePicker(requireActivity(), plan.book?.peekReadingPlanEndTime(),
                plan.book?.peekReadingPlanStartTime(), null) { plan.setEndDate(it) }
        }
        view.findViewById<View>(R.id.reset_button).setOnClickListener { presenter?.resetDates() }
    }

    override fun createPresenter(): ReadingPlanDateEditor =
        ReadingPlanDateEditor(bookUUID, context ?: DimoApplication.sharedApplicationContext)

    override fun initPresenter() {
        presenter?.setDelegate(this)
        // Draws the stored dates at once instead of waiting for the first change.
        onUpdated()
    }

    override fun onUpdated() {
        // Before the view exists or after it is destroyed, there is nothing to draw.
        val view = view ?: return
        val book = presenter?.book
        view.findViewById<TextView>(R.id.start_date_view).text = formatDate(book?.peekReadingPlanStartTime())
        view.findViewById<TextView>(R.id.end_date_view).text = formatDate(book?.peekReadingPlanEndTime())
        // Reset is shown only when both dates are set. A null presenter counts as not set.
        view.findViewById<View>(R.id.reset_button).visibility =
            if (presenter?.hasBothDates() == true) View.VISIBLE else View.GONE
    }

    /**
     * An unset date shows the placeholder string instead of a blank.
     */
    private fun formatDate(date: Date?): String =
        date?.let { dateFormat.format(it) } ?: getString(R.string.reading_plan_date_unset)

    companion object {
        fun newInstance(bookUUID: String): ReadingPlanDateFragment = ReadingPlanDateFragment().apply {
            arguments = Bundle().apply { putString("bookUUID", bookUUID) }
        }
    }
}
