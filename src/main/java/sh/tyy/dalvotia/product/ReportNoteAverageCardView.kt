/*
 * Report card that shows up to three book covers from dataList alongside a statistics view, a lock
 * overlay and a loading overlay. Assigning dataList rebinds the covers, and setLoading and
 * setLocked store their flag and call refreshState. refreshState picks what the statistics, lock
 * and loading views show from those two flags and whether the list is empty. A click on a cover
 * passes the book's uuid to the registered listener, and unlockView restyles the card after the
 * base class unlock.
 */
package sh.tyy.dalvotia.product

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R
import sh.tyy.dalvotia.common.ImageLoader
import sh.tyy.dalvotia.report.LockableReportLayout
import sh.tyy.dalvotia.report.ReportLockView
import sh.tyy.dalvotia.report.ReportStatisticsView
import app.dalvotia.report.model.StatisticsData

class ReportNoteAverageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LockableReportLayout(context, attrs, defStyleAttr) {

    interface ItemClickListener {
        fun onItemClick(bookId: String)
    }

    /**
     * Every assignment rebinds the slots at once; entries beyond the third are never shown.
     */
    var dataList = listOf<StatisticsData.NoteData.NoteDataBook>()
        set(value) {
            field = value
            bindItems()
        }

    private var listener: ItemClickListener? = null

    /**
     * There are three slots, item_0 to item_2, and each slot's click uses its own position as the
     * index into dataList.
     */
    private val itemViews: List<ReportNoteAverageItemView>

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.report_note_average_card_view, this, true)

        val itemViewIds = listOf(R.id.item_0, R.id.item_1, R.id.item_2)
        itemViews = itemViewIds.map {
            findViewById<ReportNoteAverageItemView>(it)
        }
        itemViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                onItemClicked(index)
            }
        }
    }

    fun setReportNoteAverageCardViewListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Clicks are ignored while the loading flag is set. Slot i maps to dataList[i] because
     * bindItems makes only the first min(size, 3) slots visible.
     */
    private fun onItemClicked(index: Int) {
        if (isStatisticsLoaded()) {
            return
        }
        val book = dataList[index]
        val bookId = book.uuid
        listener?.onItemClick(bookId)
    }

    private fun bindItems() {
        val contentView: RelativeLayout = findViewById(R.id.content_view)
        contentView.visibility = if (dataList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val bind = dataList
        // For example, 5 books give length 3 and 1 book gives length 1, so the other two slots
        // stay hidden after the reset below.
        val length = minOf(bind.size, itemViews.size)
        itemViews.forEach { itemView ->
            itemView.visibility = View.GONE
        }
        for (i in 0..<length) {
            val book = bind[i]
            val itemView = itemViews[i]

            // While loading, the slot shows no cover instead of starting an image load.
            if (isStatisticsLoaded()) {
                itemView.bookImageView.setImageDrawable(null)
            } else {
                ImageLoader.loadCover(itemView.bookImageView, book.cover)
            }

            itemView.visibility = View.VISIBLE
        }

        forceLayout()
    }

    private var loading: Boolean = false

    private fun refreshState() {
        // When locked, an empty list shows the value in its locked display with no overlay. A
        // non-empty list hides the value and shows the lock overlay, and the covers are not
        // rebound in this branch.
        if (isLocked()) {
            if (dataList.isEmpty()) {
                statisticsView.setValueHidden(false)
                statisticsView.setValueDisplayLocked(true)
                lockView.visibility = View.GONE
            } else {
                statisticsView.setValueHidden(true)
                statisticsView.setValueDisplayLocked(false)
                lockView.visibility = View.VISIBLE
            }
        } else {
            statisticsView.setValueDisplayLocked(false)
            lockView.visibility = View.GONE
            // While loading, the statistics view enters its loading state only when there are no
            // books, and the loading overlay is shown.
            if (isStatisticsLoaded()) {
                if (dataList.isEmpty()) {
                    statisticsView.setLoading(true)
                    statisticsView.setValueHidden(false)
                } else {
                    statisticsView.setLoading(false)
                    statisticsView.setValueHidden(true)
                }
                bindItems()

                val loadingView: FrameLayout = findViewById(R.id.loading_view)
                loadingView.visibility = View.VISIBLE
            } else {
                val loadingView: FrameLayout = findViewById(R.id.loading_view)
                // INVISIBLE rather than GONE keeps the loading view's space in the layout.
                loadingView.visibility = View.INVISIBLE

                statisticsView.setLoading(false)
                statisticsView.setValueHidden(false)

                bindItems()
            }
        }
    }

    /**
     * This returns the loading flag, so every isStatisticsLoaded check in this class is true after
     * setLoading(true).
     */
    override fun isStatisticsLoaded(): Boolean {
        return loading
    }

    override fun setLoading(value: Boolean) {
        loading = value
        refreshState()
    }

    override val statisticsView: ReportStatisticsView
        get() = findViewById(R.id.statistics_view)

    private var locked: Boolean = false

    override fun isLocked(): Boolean {
        return locked
    }

    override fun setLocked(value: Boolean) {
        locked = value
        refreshState()
    }

    override val lockView: ReportLockView
        get() = findViewById(R.id.lock_view)

    override fun unlockView() {
        // The base unlock runs first. The card's container, separator, statistics colours, the
        // three index colours, and the lock and loading backgrounds are then reapplied from
        // resources.
        super.unlockView()

        val containView: RelativeLayout = findViewById(R.id.container)
        containView.background = ContextCompat.getDrawable(context, R.drawable.report_card_view_bg)
        val separatorView: View = findViewById(R.id.separator)
        separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.separator_day_note))
        statisticsView.applyDefaultColors()
        statisticsView.dateColor = ContextCompat.getColor(context, R.color.date_text)

        (findViewById(R.id.item_0) as ReportNoteAverageItemView).updateIndexColor()
        (findViewById(R.id.item_1) as ReportNoteAverageItemView).updateIndexColor()
        (findViewById(R.id.item_2) as ReportNoteAverageItemView).updateIndexColor()

        val lockView: ReportLockView = findViewById(R.id.lock_view)
        lockView.background = ContextCompat.getDrawable(context, R.drawable.statistics_note_average_lock)

        val loadingView: FrameLayout = findViewById(R.id.loading_view)
        loadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_background))
    }
}
