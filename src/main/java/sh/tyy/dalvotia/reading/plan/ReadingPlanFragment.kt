/*
 * Shows one book's reading plan as three cards (a clock-in calendar, a reading-status editor and a
 * history chart), filled from a ClockInReadingPlan presenter built for the book UUID in the
 * fragment arguments. The fragment registers itself as the presenter's delegate, and each
 * onUpdated call pushes the record count, book dates and markers into the cards and into a
 * bottom-sheet status editor. The calendar card queries the fragment through a weak
 * ClockInDataProvider reference for day icons, checkable days and checked-in days, and reports
 * taps back via onClockInClicked. Status edits from the card or the sheet all end in
 * presenter.setStatus.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.web.WebActivity
import platform.DateUtils
import dalvotia.app.DimoApplication
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.showFunctionLockedAlert
import sh.tyy.dalvotia.bookdetail.BookDialogs
import sh.tyy.dalvotia.clockin.ContributionChartLayout
import sh.tyy.dalvotia.clockin.ClockInDataProvider
import sh.tyy.dalvotia.clockin.ClockInHelper
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.common.DatePickerHelper
import sh.tyy.dalvotia.database.PlainDatabaseFragment
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.readingstatus.ReadingStatusDialog
import sh.tyy.dalvotia.readingstatus.ReadingStatusEditorView
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.GuideStorage
import dalvotia.app.toBookDates
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.lang.ref.WeakReference
import java.util.Date

class ReadingPlanFragment : PlainDatabaseFragment<ClockInReadingPlan>(), ClockInDataProvider,
    BaseReadingPlan.ReadingPlanListener, ReadingClockInCalendarCardView.OnClickClockInListener,
    ReadingStatusEditorView.ReadingStatusListener {
    /**
     * Set in onCreateView from the "bookUUID" argument, and createPresenter reads it, so a
     * presenter created before onCreateView would hit an uninitialized lateinit.
     */
    private lateinit var bookUUID: String
    /**
     * Built in onViewCreated; onUpdated and onSettingsClicked both use it, so neither may run
     * before the view is created.
     */
    private lateinit var readingStatusEditorSheet: ReadingStatusDialog

    private fun openHelpPage(view: View) {
        val ctx = context ?: return
        val intent = Intent(ctx, WebActivity::class.java)
        intent.putExtra("url", GuideStorage.clockInChartGuideUri.toString())
        startActivity(intent)
    }

    private fun openFaqPage(view: View) {
        val ctx = context ?: return
        val intent = Intent(ctx, WebActivity::class.java)
        intent.putExtra("url", GuideStorage.clockInCalendarGuideUri.toString())
        startActivity(intent)
    }

    /**
     * Checks read, then reading, then want, and returns the first match, so the read icon wins
     * when two status dates fall on the same day. Example: reading and read both on the 3rd gives
     * the read drawable. Days are compared by startOfDay, so the time of day is ignored.
     */
    override fun getIconForDate(date: Date): Drawable? {
        val plan = presenter ?: return null
        val book = plan.book
        val bookStatus = book?.toBookDates() ?: return null
        val readDate = bookStatus.readDate
        if (readDate != null && DateUtils.startOfDay(readDate) == DateUtils.startOfDay(date)) {
            return context?.getDrawable(R.drawable.calendar_reading_status_read)
        }
        val readingDate = bookStatus.readingDate
        if (readingDate != null && DateUtils.startOfDay(readingDate) == DateUtils.startOfDay(date)) {
            return context?.getDrawable(R.drawable.calendar_reading_status_reading)
        }
        val wantDate = bookStatus.wantDate
        if (wantDate != null && DateUtils.startOfDay(wantDate) == DateUtils.startOfDay(date)) {
            return context?.getDrawable(R.drawable.calendar_reading_status_want)
        }
        return null
    }

    /**
     * Returns silently when the book already has a reading date; the dialog only appears for a
     * book without one. Its positive button opens the status sheet, and cancel does nothing.
     */
    override fun showStatusErrorDialog() {
        val plan = presenter ?: return
        val book = plan.book
        val bookStatus = book?.toBookDates() ?: return
        if (bookStatus.readingDate != null) {
            return
        }
        val host = activity ?: return
        val builder: AlertDialog.Builder =
            DialogStyleFactory.createBuilder(
                host
            )
        builder.setMessage(getString(R.string.alert_clock_in_reading_status_error))
        builder.setPositiveButton(
            getString(R.string.alert_clock_in_reading_status_settings),
            DialogInterface.OnClickListener ({ dialog: DialogInterface, which: Int ->
                this.onSettingsClicked(
                    host,
                    dialog,
                    which
                )
            })
        )
        builder.setNegativeButton(
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                this.onCancelClicked(
                    dialog,
                    which
                )
            })
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Works with a null presenter: the count becomes 0, the status is null and the chart gets
     * empty data. Example: 12 records and durationDays 30 set the history text from the format
     * with 30 and 12.
     */
    override fun onUpdated() {
        val plan = presenter
        val records = plan?.records
        val size = if (records != null) records.size else 0
        val book = plan?.book
        val bookStatus = book?.toBookDates()
        requireView().findViewById<ReadingClockInCalendarCardView>(R.id.calendar_card)
            .count = (size)
        requireView().findViewById<ReadingStatusEditorCardView>(R.id.status_editor_card)
            .editorView.bind(bookStatus, size)
        readingStatusEditorSheet.setReadingStatus(bookStatus, size)
        val historyCard =
            requireView().findViewById<ReadingPlanHistoryCardView>(R.id.history_card)
        historyCard.text = (
            context?.getString(
                R.string.reading_reading_days_clock_in_format,
                bookStatus?.durationDays ?: 0, size
            )
        )
        val chartView = historyCard.chartView
        val markers = plan?.markers
        // With no markers the chart is cleared rather than left with old data.
        val data =
            if (markers != null) ReadingStatusData(markers, bookStatus) else ReadingStatusData.empty()
        chartView.updateData(data)
    }

    private fun onSettingsClicked(activity: FragmentActivity, dialog: DialogInterface, which: Int) {
        readingStatusEditorSheet.show(
            activity.window.decorView,
            activity.window
        )
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
    }

    /**
     * Acts as a toggle. If the chosen status has no date yet, it is set to the span date from
     * getStatusSpanDate. If it already has a date, the user must confirm deletion, and the date is
     * then cleared by passing null.
     */
    override fun onStatusChanged(status: ReadingStatus) {
        val ctx = context ?: return
        val plan = presenter ?: return
        val book = plan.book
        val bookStatus = book?.toBookDates() ?: return
        val date = when (status) {
            ReadingStatus.WANT -> bookStatus.wantDate
            ReadingStatus.READING -> bookStatus.readingDate
            ReadingStatus.READ -> bookStatus.readDate
        }
        if (date == null) {
            StatisticsTracker.getInstance().reportSetReadingStatus(status)
            presenter?.setStatus(status, bookStatus.getStatusSpanDate(status))
            return
        }
        // The presenter is read again inside the callback because the confirmation comes later and
        // asynchronously.
        BookDialogs.showDeleteDialog(ctx) { presenter?.setStatus(status, null) }
    }

    /**
     * Has three outcomes. A back-dated clock-in by a non-premium user shows the locked alert and
     * completes with false, whichever alert button is chosen. An undo (clockIn false) completes
     * with true only from the undo dialog's confirm. Anything else completes with true at once.
     * Example: clocking in yesterday without premium gives false.
     */
    override fun checkClockInAllowed(clockIn: Boolean, date: Date, completion: (Boolean) -> Unit) {
        if (clockIn && ClockInHelper.isNotToday(date) && !UserCenterManager.isPremium()) {
            // With no host activity there is nowhere to show the alert, so the request is refused.
            val host = activity ?: run {
                completion(false)
                return
            }
            DialogStyleFactory.showFunctionLockedAlert(
                host,
                "reading_re_clock_in",
                onCancel = { },
                onConfirm = {
                    ProductLauncher.start(host, isPresent = true)
                },
                onInvite = {
                    StatisticsTracker.getInstance().reportIntoInvitation()
                    val intent = Intent(host, InvitationWebActivity::class.java)
                    host.startActivity(intent)
                }
            )
            completion(false)
            return
        }
        if (!clockIn) {
            val ctx = requireContext()
            BookDialogs.showUndoDialog(ctx, onConfirm = { completion(true) })
            return
        }
        completion(true)
    }

    override fun onStatusDateChanged(status: ReadingStatus, date: Date?) {
        presenter?.setStatus(status, date)
    }

    override fun initPresenter() {
        presenter?.setDelegate(this)
        onUpdated()
    }

    /**
     * A day is checkable from the reading date's day through the later of the read date and today.
     * Example: reading on the 1st, read on the 10th and today the 20th makes the 1st through the
     * 20th checkable. With no read date the window ends today, and with no reading date no day is
     * checkable.
     */
    override fun isCheckableDate(date: Date): Boolean {
        val plan = presenter ?: return false
        val book = plan.book
        val bookStatus = book?.toBookDates() ?: return false
        val readingDate = bookStatus.readingDate ?: return false
        val day = DateUtils.startOfDay(date)
        val today = Date()
        val readDate = bookStatus.readDate
        if (readDate != null) {
            return day >= DateUtils.startOfDay(readingDate) && day <= DateUtils.startOfDay(
                maxOf(readDate, today)
            )
        }
        return day >= DateUtils.startOfDay(readingDate) && day <= DateUtils.startOfDay(today)
    }

    override fun showDatePicker(
        selectedDate: Date?, minDate: Date?,
        maxDate: Date, completion: (Date) -> Unit
    ) {
        val host = activity ?: return
        DatePickerHelper.showDatePicker(host, selectedDate, minDate, maxDate, completion)
    }

    override fun isActivatedDate(date: Date): Boolean {
        return presenter?.isCheckedIn(date) ?: false
    }

    /**
     * Falls back to the application context when the fragment has no context yet.
     */
    override fun createPresenter(): ClockInReadingPlan {
        val ctx = context ?: DimoApplication.sharedApplicationContext
        return ClockInReadingPlan(bookUUID, ctx)
    }

    /**
     * Here valid means a clock-in on a day other than today, that is, a back-dated clock-in.
     * Haptics and click tracking fire only when clocking in, not when undoing.
     */
    override fun onClockInClicked(clockIn: Boolean, date: Date) {
        val host = activity ?: return
        val plan = presenter ?: return
        val book = plan.book ?: return
        val uuid = book.uuid ?: return
        val valid = clockIn && ClockInHelper.isNotToday(date)
        if (clockIn) {
            view?.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
            if (valid) {
                StatisticsTracker.getInstance().reportClickReClockIn()
            } else {
                StatisticsTracker.getInstance().reportClickClockIn()
            }
        }
        // On failure onUpdated redraws the cards from the presenter's current state. On success,
        // only back-dated clock-ins and undos are reported.
        ClockInHelper.clockIn(uuid, clockIn, date, host) { isSuccessful ->
            if (!isSuccessful) {
                onUpdated()
            } else {
                if (valid) {
                    StatisticsTracker.getInstance().reportReClockInSuccess()
                }
                if (!clockIn) {
                    StatisticsTracker.getInstance().reportCancelClockInSuccess()
                }
            }
        }
    }

    /**
     * Card listeners are wired here, once the view exists. The calendar card gets the provider
     * through a WeakReference, so the card does not keep the fragment reachable.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val historyCard =
            requireView().findViewById<ReadingPlanHistoryCardView>(R.id.history_card)
        historyCard.setOnClickQuestionListener { view ->
            this@ReadingPlanFragment.openHelpPage(
                view
            )
        }
        val calendarCard =
            requireView().findViewById<ReadingClockInCalendarCardView>(R.id.calendar_card)
        calendarCard.bindFragmentManager(requireFragmentManager())
        calendarCard.setProvider(WeakReference<ClockInDataProvider>(this))
        calendarCard.setOnClickClockInListener(this)
        calendarCard.setOnClickQuestionListener { view ->
            this@ReadingPlanFragment.openFaqPage(
                view
            )
        }
        val statusEditorCard =
            requireView().findViewById<ReadingStatusEditorCardView>(R.id.status_editor_card)
        statusEditorCard.editorView.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The key matches the one written by newInstance.
        bookUUID = arguments?.getString("bookUUID") ?: ""
        return inflater.inflate(R.layout.fragment_reading_history, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val historyCard =
            view.findViewById<ReadingPlanHistoryCardView>(R.id.history_card)
        // Shows zero days and zero clock-ins until the first onUpdated fills in real values.
        historyCard.text = context?.getString(R.string.reading_reading_days_clock_in_format, 0, 0)
        readingStatusEditorSheet = ReadingStatusDialog(view.context)
        readingStatusEditorSheet.setStatusListener(this)
    }

    companion object {
        /**
         * Puts the UUID into the arguments under "bookUUID" so onCreateView can read it back after
         * the fragment is recreated.
         */
        fun newInstance(bookUUID: String): ReadingPlanFragment {
            val fragment = ReadingPlanFragment()
            val bundle = Bundle()
            bundle.putString("bookUUID", bookUUID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
