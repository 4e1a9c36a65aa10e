/*
 * Base holder for a report page. It keeps the page's loading, night-mode and lock state in step
 * across five card views that subclasses supply. bindRangeProvider feeds updateTitles, and
 * setPageListener receives unlock and reload requests from the cards. Subclasses must call
 * bindListeners from their own init, after their card fields are assigned.
 */
package sh.tyy.dalvotia.report.page

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.product.ReportNoteAverageCardView
import sh.tyy.dalvotia.report.ReportBookCategoryView
import sh.tyy.dalvotia.report.ReportHistogramChartCardView
import sh.tyy.dalvotia.report.ReportReadingStatusCardView
import sh.tyy.dalvotia.report.ReportTagCardView
import app.dalvotia.report.model.DateRange
import app.dalvotia.report.model.ReportLabels

abstract class ReportCardPage(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This stays null until bindRangeProvider is called; while it is null, updateTitles does
     * nothing.
     */
    protected var range: DateRangeProvider? = null

    val pageView: View = itemView

    private var loading = false
    /**
     * Captured at construction; setNightMode compares against it, so the theme is reapplied only
     * on a real change.
     */
    private var nightMode = DimensionUtils.isNightMode(context)
    /**
     * Nullable because layouts without these IDs yield null; applyTheme skips missing views via ?.
     */
    private val pagerContainer: View? = itemView.findViewById(R.id.pager_container) // card view 下面的垫底背景view
    private val cardBackground: View? = itemView.findViewById(R.id.card_view_bg) // card view

    /**
     * The listener is read at click time, not when this object is built, so setPageListener may
     * follow bindListeners. With no listener, the tap is ignored.
     */
    protected val unlockClickListener: View.OnClickListener = View.OnClickListener { listener?.onUnlockRequested() }

    abstract val histogramCardView: ReportHistogramChartCardView

    abstract val noteAverageCardView: ReportNoteAverageCardView

    abstract val readingStatusCardView: ReportReadingStatusCardView

    abstract val tagCardView: ReportTagCardView

    abstract val bookCategoryView: ReportBookCategoryView

    fun setPageListener(delegate: PageListener) {
        listener = delegate
    }

    fun bindRangeProvider(provider: DateRangeProvider?) {
        range = provider
    }

    fun setNoteAverageListener(listener: ReportNoteAverageCardView.ItemClickListener) {
        noteAverageCardView.setReportNoteAverageCardViewListener(listener)
    }

    /**
     * All five lock views share one unlock listener, and a tap on the reading-status detail asks
     * the listener to reload.
     */
    protected open fun bindListeners() {
        readingStatusCardView.lockView.setOnClickUnlockButtonListener(unlockClickListener)
        noteAverageCardView.lockView.setOnClickUnlockButtonListener(unlockClickListener)
        tagCardView.getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        histogramCardView.lockView.setOnClickUnlockButtonListener(unlockClickListener)
        bookCategoryView.getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        readingStatusCardView.setReportReadingStatusCardViewListener(object : ReportReadingStatusCardView.OnDetailClickListener {
            override fun onDetailClicked() {
                if (listener != null) {
                    listener!!.onReload()
                }
            }
        })
    }

    open fun isLoading(): Boolean = loading

    open fun isNightMode(): Boolean = nightMode

    /**
     * Lock state is read from the reading-status card alone; setLocked keeps all five cards in
     * step.
     */
    open fun isLocked(): Boolean = readingStatusCardView.isLocked()

    /**
     * 更新随时间范围变化的 label
     */
    open fun updateTitles() {
        val r = range ?: return
        val currentRange = r.currentRange
        // For ALL ranges every title is built from allTimeRange; other types use currentRange.
        val nextRange = r.allTimeRange
        when (currentRange.rangeType) {
            DateRange.RangeType.ALL -> {
                histogramCardView.statisticsView.title = ReportLabels.bookReadLabel(nextRange, context)
                readingStatusCardView.statisticsView.title = ReportLabels.readingStatusLabel(nextRange, context)
                noteAverageCardView.statisticsView.title = ReportLabels.averageNoteLabel(nextRange, context)
                bookCategoryView.title = ReportLabels.bookCategoryLabel(nextRange, context)
                tagCardView.title = ReportLabels.readingTagLabel(nextRange, context)
            }

            else -> {
                histogramCardView.statisticsView.title = ReportLabels.bookReadLabel(currentRange, context)
                readingStatusCardView.statisticsView.title = ReportLabels.readingStatusLabel(currentRange, context)
                noteAverageCardView.statisticsView.title = ReportLabels.averageNoteLabel(currentRange, context)
                bookCategoryView.title = ReportLabels.bookCategoryLabel(currentRange, context)
                tagCardView.title = ReportLabels.readingTagLabel(currentRange, context)
            }
        }
    }

    /**
     * Overrides must call super so the shared cards and backgrounds are themed before their own
     * views.
     */
    @CallSuper
    open fun applyTheme() {
        histogramCardView.unlockView()
        readingStatusCardView.unlockView()
        noteAverageCardView.unlockView()
        bookCategoryView.applyTheme()
        tagCardView.applyTheme()
        pagerContainer?.setBackgroundColor(ContextCompat.getColor(context, R.color.pageBackground))
        cardBackground?.setBackground(ContextCompat.getDrawable(context, R.drawable.report_card_view_bg))
    }

    open fun setNightMode(value: Boolean) {
        if (value != nightMode) {
            nightMode = value
            applyTheme()
        }
    }

    open fun setLoading(value: Boolean) {
        // Only a change is propagated. Each card receives the state through isLoading(), which
        // subclasses may override.
        if (value != isLoading()) {
            loading = value
            readingStatusCardView.setLoading(isLoading())
            tagCardView.setLoading(isLoading())
            bookCategoryView.isLoading = isLoading()
            noteAverageCardView.setLoading(isLoading())
            histogramCardView.setLoading(isLoading())
        }
    }

    /**
     * Unlike setLoading, this has no change check; every call pushes the value to all five cards.
     */
    open fun setLocked(value: Boolean) {
        bookCategoryView.isLocked = value
        readingStatusCardView.setLocked(value)
        tagCardView.setLocked(value)
        noteAverageCardView.setLocked(value)
        histogramCardView.setLocked(value)
    }

    /**
     * Declared last, but it is read only inside click callbacks, so its null initial value is in
     * place before any use.
     */
    private var listener: PageListener? = null
}
