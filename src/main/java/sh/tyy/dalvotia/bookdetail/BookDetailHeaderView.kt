/*
 * Header of a book detail screen: it reads the book, reading record, clock-in and plan data from a
 * HeaderDataSource, and sends user actions out through a HeaderListener. bindBookInfo asks the
 * data source again on every call. It redraws the texts, the reading status, the clock-in button
 * state and the reading plan, then starts loading the cover. When the cover bitmap arrives, its
 * dominant colour becomes a gradient that is handed to the listener. A clock-in tap changes the
 * button first and only then asks the listener; if the listener's callback gets false,
 * bindBookInfo redraws everything from the data source.
 */
package sh.tyy.dalvotia.bookdetail

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import platform.DateUtils
import platform.DimensionUtils

import dalvotia.app.R
import sh.tyy.dalvotia.clockin.ClockInHelper
import sh.tyy.dalvotia.clockin.ReadingStatusData
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager

import java.util.Date

class BookDetailHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface HeaderListener : BookDetailReadRecordingView.ReadRecordingListener {
        fun onLoginRequired()

        /**
         * The callback's Boolean decides the follow-up in the click handler: false makes the
         * header rebind from the data source, true reports the undo or advances the reading
         * status.
         */
        fun onClockInChanged(uuid: String, clockIn: Boolean, callback: (Boolean) -> Unit)

        fun onColorExtracted(gradientDrawable: GradientDrawable)
    }

    interface HeaderDataSource {
        fun getBookUuid(): String?

        fun getReadingRecord(): BookReadingStatus?

        fun getBook(): DetailBookViewModel?

        fun getReadingDays(): Int

        fun setReadingStatus(status: ReadingStatus, date: Date?)

        fun isClockedIn(date: Date): Boolean

        fun getReadingPlanRange(): Pair<Date?, Date?>
    }

    private var listener: HeaderListener? = null

    private var dataSource: HeaderDataSource? = null

    private val titleView: TextView

    private val authorView: TextView

    private val coverView: ImageView

    private val publisherView: TextView

    private val publishDateView: TextView

    private val readingStatusView: BookDetailReadingStatusView

    private val segmentView: BookDetailSegmentView

    private val readRecordingView: BookDetailReadRecordingView

    /**
     * Held in a field because Picasso keeps targets only weakly, so an inline object could be
     * collected before the bitmap arrives.
     */
    private val coverCallback = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            if (bitmap == null) {
                return
            }
            // Palette generates asynchronously. If no palette comes back, no colour is sent and
            // the default grey background stays; if it has no swatches, the dominant colour falls
            // back to white.
            androidx.palette.graphics.Palette.Builder(bitmap).generate { v ->
                if (v != null) {
                    val primary = v.getDominantColor(Color.WHITE)
                    listener?.onColorExtracted(
                        CoverGradientPalette.gradientForColor(primary)
                    )
                }
            }
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // NO-OP
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            // NO-OP
        }

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.header_book_detail, this, true)
        // Until the cover's gradient comes (or if the cover never loads), the light texts sit on the grey one.
        background = CoverGradientPalette.defaultGradient
        titleView = findViewById(R.id.text_book_title)
        authorView = findViewById(R.id.text_author)
        coverView = findViewById(R.id.cover_book)
        // Clips the cover to a rounded rectangle sized to the view on each outline query; without
        // clipToOutline below, the outline would only shape the shadow.
        coverView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0, view.width, view.height,
                    context.resources.getDimensionPixelSize(
                        R.dimen.shelf_card_corner_radius
                    ).toFloat()
                )
            }
        }
        coverView.clipToOutline = true
        publisherView = findViewById(R.id.text_publisher)
        publishDateView = findViewById(R.id.text_publish_date)
        readingStatusView = findViewById(R.id.status_view)
        segmentView = findViewById(R.id.segment_view)
        // Starts on the note segment; getSelected falls back to the same value.
        segmentView.selected = BookDetailSegmentView.Segment.NOTE
        readRecordingView = findViewById(R.id.recording_view)
        findViewById<BookDetailClockInButton>(R.id.clock_in_button).setOnClickListener {
            // Without a data source or a book uuid, taps are ignored silently.
            val dataSource = dataSource ?: return@setOnClickListener
            val uuid = dataSource.getBookUuid() ?: return@setOnClickListener
            val statusPair = dataSource.getReadingRecord()?.latestStatusDate
            // Both sides go through startOfDay so that only the calendar day is compared. For
            // example, a book marked read yesterday at 21:00 compares unequal to today and is
            // blocked.
            val today = DateUtils.startOfDay(Date())
            // A book marked as read on an earlier day can no longer be clocked in.
            if (statusPair?.first == ReadingStatus.READ && DateUtils.startOfDay(statusPair.second) != today) {
                return@setOnClickListener
            }
            // Checked after the finished-book test, so a finished book never triggers a login
            // prompt.
            if (!UserCenterManager.isLoggedIn()) {
                listener?.onLoginRequired()
                return@setOnClickListener
            }
            val clockInButton = findViewById<BookDetailClockInButton>(R.id.clock_in_button)
            // NORMAL means not yet clocked in today; any other state takes the undo path.
            val clockIn = clockInButton.state == BookDetailClockInButton.ClockInState.NORMAL
            if (!clockIn) {
                // The button goes back to NORMAL only after the user confirms the dialog.
                return@setOnClickListener BookDialogs.showUndoDialog(context) {
                    clockInButton.state = BookDetailClockInButton.ClockInState.NORMAL
                    listener?.onClockInChanged(uuid, false) {
                        if (!it) {
                            bindBookInfo()
                        } else {
                            StatisticsTracker.reportCancelClockInSuccess()
                        }
                    }
                }
            } else {
                // Sound, haptics, animation and the DONE state happen before the listener answers;
                // a false callback rebinds and restores the real state.
                ClockInHelper.instance.playFromStart()
                performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                clockInButton.playClockInAnimation()
                clockInButton.state = BookDetailClockInButton.ClockInState.DONE
                listener?.onClockInChanged(uuid, true) {
                    if (!it) {
                        bindBookInfo()
                    } else {
                        // After a successful clock-in, a record with no reading date is moved to
                        // READING, using the start date from its READING status span.
                        val record = this@BookDetailHeaderView.dataSource?.getReadingRecord()
                        if (record != null && record.readingDate == null) {
                            this@BookDetailHeaderView.dataSource?.setReadingStatus(
                                ReadingStatus.READING,
                                record.getStatusSpanDate(ReadingStatus.READING)
                            )
                        }
                    }
                }
                StatisticsTracker.reportClickClockIn()
            }
        }
    }

    /**
     * HeaderListener extends the recording view's listener, so the same object also receives the
     * recording view's clicks.
     */
    fun setBookDetailHeaderListener(listener: HeaderListener) {
        this.listener = listener
        this.readRecordingView.setOnClickReadRecordingListener(listener)
    }

    fun setDataSource(dataSource: HeaderDataSource) {
        this.dataSource = dataSource
    }

    /**
     * Views that have no value are set to empty strings or null rather than left as they were, so
     * rebinding after the book is removed clears stale data.
     */
    fun bindBookInfo() {
        val model = dataSource?.getBook()
        if (model != null) {
            titleView.text = model.title
            authorView.text = context.getString(R.string.author_description, model.author)
            val cover = model.cover
            publisherView.text = context.getString(
                R.string.publisher_description,
                model.publisher ?: ""
            )
            publishDateView.text = context.getString(
                R.string.publish_date_description,
                model.publishDate ?: ""
            )

            val readingStatusValue = model.readingStatus
            val readStatus = readingStatusValue?.latestStatusDate
            if (readStatus != null) {
                readingStatusView.setReadingStatus(
                    BookDetailReadingStatusView.Data(
                        readStatus.first, readStatus.second
                    )
                )
            } else {
                readingStatusView.setReadingStatus(null)
            }
            val today = DateUtils.startOfDay(Date())
            // Priority: a read date on an earlier day gives FINISHED, then clocked in today gives
            // DONE, otherwise NORMAL. For example, a book read today that has been clocked in
            // shows DONE, not FINISHED.
            if (readingStatusValue?.readDate != null && DateUtils.startOfDay(
                    readingStatusValue.readDate
                ) != today
            ) {
                findViewById<BookDetailClockInButton>(R.id.clock_in_button).state =
                    BookDetailClockInButton.ClockInState.FINISHED
            } else if (dataSource?.isClockedIn(today) == true) {
                findViewById<BookDetailClockInButton>(R.id.clock_in_button).state =
                    BookDetailClockInButton.ClockInState.DONE
            } else {
                findViewById<BookDetailClockInButton>(R.id.clock_in_button).state =
                    BookDetailClockInButton.ClockInState.NORMAL
            }
            // Every bind reloads the cover through coverCallback, so the gradient is extracted
            // again and sent to the listener each time.
            ImageLoader.loadCoverWithTarget(coverView, cover, coverCallback)
        } else {
            titleView.text = null
            authorView.text = null
            publisherView.text = context.getString(R.string.publisher_description, "")
            publishDateView.text = context.getString(R.string.publish_date_description, "")
            readingStatusView.setReadingStatus(null)
            findViewById<BookDetailClockInButton>(R.id.clock_in_button).state =
                BookDetailClockInButton.ClockInState.NORMAL
            // A null cover still goes through the loader, so the cover image is reset instead of
            // keeping the previous book's image.
            ImageLoader.loadCoverWithTarget(coverView, null, coverCallback)
        }
        // Built even when there is no book; reading days default to 0 without a data source.
        val range = dataSource?.getReadingPlanRange()
        readRecordingView.setData(
            BookDetailReadRecordingPlanView.PlanData(
                dataSource?.getReadingRecord(),
                range?.first,
                range?.second,
                dataSource?.getReadingDays() ?: 0,
            )
        )
    }

    fun setNoteCount(count: Int) {
        segmentView.setNoteCount(count)
    }

    fun setReadingStatusData(data: ReadingStatusData?) {
        // A null argument is replaced by an empty dataset, so the chart is cleared rather than
        // left showing old data.
        val data = data ?: ReadingStatusData.empty()
        readRecordingView.contributionChartView.updateData(data)
    }

    fun setReadingStatusListener(listener: BookDetailReadingStatusView.ReadingStatusListener) {
        readingStatusView.setReadingStatusListener(listener)
    }

    fun setSegmentListener(listener: BookDetailSegmentView.SegmentListener) {
        segmentView.setSegmentListener(listener)
    }

    fun getSelected(): BookDetailSegmentView.Segment {
        return segmentView.selected ?: BookDetailSegmentView.Segment.NOTE
    }

    fun setSelected(value: BookDetailSegmentView.Segment) {
        segmentView.selected = value
    }

    fun setRecordingExpanded(expanded: Boolean, animate: Boolean) {
        // Expanded height is 167 dp converted to pixels; collapsed is 0.
        val height = if (expanded) DimensionUtils.dpToPx(167) else 0
        if (!animate) {
            // Without animation, the height and visibility are set in one step.
            findViewById<FrameLayout>(R.id.recording_container_view).apply {
                layoutParams.height = height
                requestLayout()
                visibility = if (expanded) View.VISIBLE else View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.recording_container_view).apply {
                // Made visible before animating so that a grow from 0 can be seen; a shrink hides
                // the view only when the animation ends.
                visibility = View.VISIBLE
                animateHeight(this, height).setDuration(if (animate) 300L else 0L)
                    .apply {
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                findViewById<FrameLayout>(R.id.recording_container_view).apply {
                                    // Inside apply, this is the container, so this.height is its
                                    // laid-out height at the end; a collapse that reaches 0 ends
                                    // as GONE.
                                    visibility = if (this.height > 0) {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                }
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })
                        start()
                    }
            }
        }
    }

}
