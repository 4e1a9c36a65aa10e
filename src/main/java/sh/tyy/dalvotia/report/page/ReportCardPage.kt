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

/**
 * Subclasses supply the five cards through the abstract getters. The base constructor never calls
 * them, so each subclass must call bindListeners from its own init once its card fields are set.
 */
abstract class ReportCardPage(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected var range: DateRangeProvider? = null

    val pageView: View = itemView

    private var loading = false
    /**
     * Read once at construction. After that it only changes through setNightMode.
     */
    private var nightMode = DimensionUtils.isNightMode(context)
    private val pagerContainer: View? = itemView.findViewById(R.id.pager_container) // card view 下面的垫底背景view
    private val cardBackground: View? = itemView.findViewById(R.id.card_view_bg) // card view

    /**
     * The listener is read at click time, so a listener set after binding is still reached. Taps
     * before setPageListener do nothing.
     */
    protected val unlockClickListener: View.OnClickListener = View.OnClickListener { listener?.onUnlockRequested() }

    abstract fun getHistogramCardView(): ReportHistogramChartCardView

    abstract fun getNoteAverageCardView(): ReportNoteAverageCardView

    abstract fun getReadingStatusCardView(): ReportReadingStatusCardView

    abstract fun getTagCardView(): ReportTagCardView

    abstract fun getBookCategoryView(): ReportBookCategoryView

    fun setPageListener(delegate: PageListener) {
        listener = delegate
    }

    /**
     * A null provider turns updateTitles into a no-op.
     */
    fun bindRangeProvider(provider: DateRangeProvider?) {
        range = provider
    }

    fun setNoteAverageListener(listener: ReportNoteAverageCardView.ItemClickListener) {
        getNoteAverageCardView().setReportNoteAverageCardViewListener(listener)
    }

    protected open fun bindListeners() {
        getReadingStatusCardView().getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        getNoteAverageCardView().getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        getTagCardView().getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        getHistogramCardView().getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        getBookCategoryView().getLockView().setOnClickUnlockButtonListener(unlockClickListener)
        getReadingStatusCardView().setReportReadingStatusCardViewListener(object : ReportReadingStatusCardView.OnDetailClickListener {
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
     * The lock state is read from the reading status card only. setLocked keeps every card in
     * step.
     */
    open fun isLocked(): Boolean = getReadingStatusCardView().isLocked()

    /**
     * 更新随时间范围变化的 label
     */
    open fun updateTitles() {
        val r = range ?: return
        val currentRange = r.getCurrentRange()
        val nextRange = r.getNextRange()
        // ALL ranges are titled with the next range rather than the current one.
        when (currentRange.rangeType) {
            DateRange.RangeType.ALL -> {
                getHistogramCardView().getStatisticsView().setTitle(ReportLabels.bookReadLabel(nextRange, context))
                getReadingStatusCardView().getStatisticsView().setTitle(ReportLabels.readingStatusLabel(nextRange, context))
                getNoteAverageCardView().getStatisticsView().setTitle(ReportLabels.averageNoteLabel(nextRange, context))
                getBookCategoryView().setTitle(ReportLabels.bookCategoryLabel(nextRange, context))
                getTagCardView().setTitle(ReportLabels.readingTagLabel(nextRange, context))
            }

            else -> {
                getHistogramCardView().getStatisticsView().setTitle(ReportLabels.bookReadLabel(currentRange, context))
                getReadingStatusCardView().getStatisticsView().setTitle(ReportLabels.readingStatusLabel(currentRange, context))
                getNoteAverageCardView().getStatisticsView().setTitle(ReportLabels.averageNoteLabel(currentRange, context))
                getBookCategoryView().setTitle(ReportLabels.bookCategoryLabel(currentRange, context))
                getTagCardView().setTitle(ReportLabels.readingTagLabel(currentRange, context))
            }
        }
    }

    @CallSuper
    open fun applyTheme() {
        getHistogramCardView().unlockView()
        getReadingStatusCardView().unlockView()
        getNoteAverageCardView().unlockView()
        getBookCategoryView().applyTheme()
        getTagCardView().applyTheme()
        pagerContainer?.setBackgroundColor(ContextCompat.getColor(context, R.color.pageBackground))
        cardBackground?.setBackground(ContextCompat.getDrawable(context, R.drawable.report_card_view_bg))
    }

    open fun setNightMode(value: Boolean) {
        // Re-theme only on an actual change, so repeated calls are cheap.
        if (value != nightMode) {
            nightMode = value
            applyTheme()
        }
    }

    open fun setLoading(value: Boolean) {
        // Cards are told only on a real change. Subclasses override isLoading, so this reads
        // through it.
        if (value != isLoading()) {
            loading = value
            getReadingStatusCardView().setLoading(isLoading())
            getTagCardView().setLoading(isLoading())
            getBookCategoryView().setLoading(isLoading())
            getNoteAverageCardView().setLoading(isLoading())
            getHistogramCardView().setLoading(isLoading())
        }
    }

    open fun setLocked(value: Boolean) {
        getBookCategoryView().setLocked(value)
        getReadingStatusCardView().setLocked(value)
        getTagCardView().setLocked(value)
        getNoteAverageCardView().setLocked(value)
        getHistogramCardView().setLocked(value)
    }

    /**
     * Null until setPageListener is called.
     */
    private var listener: PageListener? = null
}
