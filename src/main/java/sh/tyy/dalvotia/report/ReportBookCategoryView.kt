/*
 * Draws up to three horizontal bars, one for each leading ReportPercentItem, each with a name, a
 * count and a percentage. When there is nothing to show, it draws a placeholder set of empty bars.
 * Setting dataList or isLoading calls refreshBars, which reads dataList through its getter. That
 * getter hides the data while loading or locked, so both states fall into the placeholder branch.
 * The three slots are fixed child views collected once in init into parallel lists indexed 0 to 2,
 * and applyTheme reloads progressDrawables before drawing again. isLocked swaps the bar containers
 * for a ReportLockView and leaves the data as it is.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dalvotia.app.R
import app.dalvotia.report.model.ReportPercentItem
import kotlin.math.ceil
import kotlin.math.min

class ReportBookCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * These are parallel lists of three; index i in each refers to the same bar slot, and
     * refreshBars relies on them having equal length.
     */
    private val barTitleItems: List<ViewGroup>
    private val barItems: List<ViewGroup>

    private val barTitleTexts: List<TextView>
    private val barCountTexts: List<TextView>

    private val progressBars: List<ProgressBar>
    private val progressTexts: List<TextView>

    /**
     * Declared lateinit because initProgressDrawables fills it; init calls that before the first
     * refreshBars, and applyTheme calls it again.
     */
    private lateinit var progressDrawables: List<Drawable>

    /**
     * The stored list is kept while loading or locked, so once both flags are false, a later
     * refresh shows it again without it being set anew.
     */
    var dataList: List<ReportPercentItem> = emptyList()
        set(value) {
            field = value
            refreshBars()
        }
        get() {
            return if (isLoading || isLocked) emptyList() else return field
        }

    /**
     * Setting this back to false draws the bars again from the stored data.
     */
    var isLoading = false
        set(value) {
            field = value
            refreshBars()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.report_book_category_view, this, true)

        barTitleItems = listOf(
            getCachedView<RelativeLayout>(R.id.bar_title_item_0)!!,
            getCachedView<RelativeLayout>(R.id.bar_title_item_1)!!,
            getCachedView<RelativeLayout>(R.id.bar_title_item_2)!!
        )
        barItems = listOf(
            getCachedView<RelativeLayout>(R.id.item_0)!!,
            getCachedView<RelativeLayout>(R.id.item_1)!!,
            getCachedView<RelativeLayout>(R.id.item_2)!!
        )

        barTitleTexts = listOf(
            getCachedView<TextView>(R.id.bar_title_text_view_0)!!,
            getCachedView<TextView>(R.id.bar_title_text_view_1)!!,
            getCachedView<TextView>(R.id.bar_title_text_view_2)!!
        )
        barCountTexts = listOf(
            getCachedView<TextView>(R.id.bar_count_text_view_0)!!,
            getCachedView<TextView>(R.id.bar_count_text_view_1)!!,
            getCachedView<TextView>(R.id.bar_count_text_view_2)!!
        )

        progressBars = listOf(
            getCachedView<ProgressBar>(R.id.progress_bar_0)!!,
            getCachedView<ProgressBar>(R.id.progress_bar_1)!!,
            getCachedView<ProgressBar>(R.id.progress_bar_2)!!
        )
        progressTexts = listOf(
            getCachedView<TextView>(R.id.progress_text_0)!!,
            getCachedView<TextView>(R.id.progress_text_1)!!,
            getCachedView<TextView>(R.id.progress_text_2)!!
        )

        // This must run before refreshBars below, since the branch with data assigns these
        // drawables to the bars.
        initProgressDrawables()

        if (attrs != null) {
            // categoryTitle becomes the title, and only when the XML sets it.
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ReportBookCategoryView, defStyleAttr, 0)
            if (array.hasValue(R.styleable.ReportBookCategoryView_categoryTitle)) {
                getCachedView<TextView>(R.id.title_text_view)!!.text = array.getString(R.styleable.ReportBookCategoryView_categoryTitle)
            }
            array.recycle()
        }

        // dataList and isLoading get their initial values through their backing fields, not their
        // setters, so this call is what first draws the empty placeholder.
        refreshBars()
    }

    private fun refreshBars() {
        // In the placeholder branch, every slot stays visible with no text, a full bar in the
        // empty style and the empty title background.
        if (dataList.isEmpty()) {
            barTitleTexts.forEach {
                it.text = null
            }
            barCountTexts.forEach {
                it.text = null
            }

            barTitleItems.forEach {
                it.visibility = VISIBLE
                it.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.report_book_category_item_title_empty_bg
                )
            }
            barItems.forEach {
                it.visibility = VISIBLE
            }

            progressBars.forEach {
                it.progress = 100
                it.progressDrawable = ContextCompat.getDrawable(
                    context, R.drawable.report_book_category_item_progress_empty_bg
                )
            }
            progressTexts.forEach {
                it.text = null
            }

            getCachedView<LinearLayout>(R.id.bar_title_container)!!.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // In a ConstraintLayout a width of 0 means match constraints, so the title column
                // stretches here, while the branch with data sets wrap content instead.
                params.width = 0
                layoutParams = params
            }

            forceLayout()

            return
        }

        // Items after the third are ignored. With one item, slots 1 and 2 stay GONE from the loop
        // above.
        val count = min(barTitleItems.size, dataList.size)

        barTitleItems.forEach {
            it.visibility = GONE
        }
        barItems.forEach {
            it.visibility = GONE
        }

        var firstBarProgressMax = 100

        for (i in 0 until count) {
            val contentData = dataList[i]
            barTitleTexts[i].text = contentData.name
            barCountTexts[i].text = contentData.count.toString()

            barTitleItems[i].apply {
                background = ContextCompat.getDrawable(
                    context, R.drawable.report_book_category_item_title_bg
                )
                visibility = VISIBLE
            }

            // Percent is treated as a fraction and rounded up: 0.423 becomes ceil(42.3) = 43 and
            // shows as "43%".
            progressTexts[i].text = String.format(
                "%.0f%%",
                ceil(contentData.percent * 100f)
            )
            progressBars[i].apply {
                progressDrawable = progressDrawables[i]
                // The first bar is full; the others are scaled relative to it.
                if (i == 0) {
                    // For example, a first percent of 0.5 gives a max of 50, and a second item at
                    // 0.25 gets 25 / 50 * 100 = 50, half the first bar's length.
                    firstBarProgressMax =
                        ceil(contentData.percent * 100f).toInt()
                    progress = 100
                } else {
                    // A first bar at 0% would make the divisor zero, so the other bars are drawn
                    // empty in that case.
                    progress =
                        if (firstBarProgressMax == 0) 0
                        else (contentData.percent * 100f / firstBarProgressMax * 100).toInt()
                }
            }

            barItems[i].visibility = VISIBLE
            barTitleItems[i].visibility = VISIBLE
        }

        getCachedView<LinearLayout>(R.id.bar_title_container)!!.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            layoutParams = params
        }

        forceLayout()
    }

    private fun initProgressDrawables() {
        // The order matches progressBars, so slot i always gets drawable i.
        progressDrawables = listOf(
            ContextCompat.getDrawable(context, R.drawable.report_book_category_item_progress_bg_0)!!,
            ContextCompat.getDrawable(context, R.drawable.report_book_category_item_progress_bg_1)!!,
            ContextCompat.getDrawable(context, R.drawable.report_book_category_item_progress_bg_2)!!,
        )
    }

    /**
     * The slot lists built in init keep their own references, so clearing the cache does not
     * affect them.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a child view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T? {
        // An id with no matching child returns null and is not stored, so the next call searches
        // again.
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
     * Fails with a null error if the layout has no lock_view.
     */
    fun getLockView(): ReportLockView = getCachedView<ReportLockView>(R.id.lock_view)!!

    var title: String?
        get() = getCachedView<TextView>(R.id.title_text_view)!!.text.toString()
        set(value) {
            getCachedView<TextView>(R.id.title_text_view)!!.text = value
        }

    /**
     * The dataList getter uses this visibility. Setting it does not call refreshBars, so the bars
     * drawn earlier stay as they are, hidden with their containers, until the next refresh.
     */
    var isLocked: Boolean
        get() = getLockView().visibility == VISIBLE
        set(value) {
            getLockView().visibility = if (value) VISIBLE else GONE
            getCachedView<LinearLayout>(R.id.bar_title_container)!!.visibility = if (value) GONE else VISIBLE
            getCachedView<LinearLayout>(R.id.bar_container)!!.visibility = if (value) GONE else VISIBLE
        }

    fun applyTheme() {
        getCachedView<ConstraintLayout>(R.id.container)!!.apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.dimoDetailBackground))
        }

        getCachedView<TextView>(R.id.title_text_view)!!.apply {
            setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        }

        getCachedView<ReportLockView>(R.id.lock_view)!!.apply {
            background = ContextCompat.getDrawable(context, R.drawable.statistics_category_lock_bg)
        }

        // Loads the per-slot drawables again and redraws, so the bars use the freshly loaded
        // drawables.
        initProgressDrawables()

        refreshBars()
    }
}
