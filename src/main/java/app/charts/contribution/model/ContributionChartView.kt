package app.charts.contribution.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import app.charts.R
import app.charts.ScrollableChartView
import sh.tyy.charts.histogram.Alignment
import kotlin.math.max

/**
 * 贡献图
 *
 * @property dataSource [ContributionDataSource] 适配器类，提供贡献图所需要的数据
 *
 */
open class ContributionChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollableChartView<ContributionChart>(context, attrs, defStyleAttr), ContributionDelegate {
    /**
     * 01.通用变量
     */

    private var dataSource: ContributionDataSource? = null

    /**
     * 02.构造函数相关的 getter、setter
     */
    var delegate: ContributionDataSource?
        get() = dataSource
        set(value) {
            this.dataSource = value
            // Reloads at once, so a new or null source replaces every cached item.
            this.reloadData()
        }

    /**
     * 01.自有 变量 / 常量
     */
    override val drawView = ContributionChart(context)

    private var valueItems: List<ContributionMainTitleItem> = emptyList()
    private var titleItems: List<ContributionColumnTitleItem> = emptyList()

    // 记录当前对齐方式

    var alignment: Alignment = Alignment.LEFT
        set(value) {
            field = value
            // 切换alignment以后，清除手动设置的visibleIndex
            visibleIndexOverride = null
            // With the override cleared, the alignment's default index is used.
            alignToVisibleIndex()
        }

    fun alignToVisibleIndex() {
        val indexToAlign = visibleIndex

        // Out of range covers an empty chart, so nothing moves.
        if (indexToAlign < 0 || indexToAlign > drawView.itemCount - 1) {
            return
        }

        drawView.requestLayout()
        // requestLayout only schedules a pass; this is the width from the last layout.
        val drawViewWidth = drawView.width

        when (alignment) {
            Alignment.LEFT, Alignment.RIGHT -> {
                val location = drawView.getItemLocations(indexToAlign)
                // Puts the item's left edge at the view's left, clamped so it never passes the
                // end, e.g. min 240 with bound -200 gives -200.
                drawView.offset = max(drawView.maxRollingOffsetX, -location.startX)
            }
            Alignment.CENTER -> {
                val midIndex = 0
                val lastIndex = drawView.itemCount - 1
                val chartWidth = drawView.getItemLocations(lastIndex)
                    .endX - drawView.getItemLocations(midIndex).startX

                // Centres all items: view 300, content 200 gives offset 50.
                drawView.offset = (drawViewWidth - chartWidth) / 2f
            }
        }
    }

    private var visibleIndexOverride: Int? = null

    private var visibleIndex: Int
        get() {
            val override = visibleIndexOverride
            if (override != null) {
                return override
            }

            return when (alignment) {
                Alignment.LEFT, Alignment.CENTER -> 0
                Alignment.RIGHT -> {
                    drawView.requestLayout()
                    // First index of the last page: 20 items, 7 per page gives 13; short lists
                    // give 0.
                    maxOf(0, drawView.itemCount - drawView.itemCountOfPage)
                }
            }
        }
        set(value) {
            // The override wins until alignment changes.
            visibleIndexOverride = value
        }

    private var selectedIndex: Int = -1

    private var background: Bitmap? = null

    private val itemCount: Int
        get() {
            return dataSource?.getItemCount(this) ?: 0
        }

    /**
     * 04.代理方法的实现
     */
    override fun getHeaderCount(chart: ContributionChart): Int = valueItems.size

    override fun getItemTotal(chart: ContributionChart): Int = itemCount

    override fun getItemLabel(chart: ContributionChart, index: Int): String {
        // Indices at or past itemCount give empty values.
        if (index >= itemCount) return ""
        return titleItems[index].title
    }

    override fun getColumnCountOfChart(chart: ContributionChart): Int {
        return titleItems.size
    }

    override fun getItemValue(chart: ContributionChart, index: Int): String {
        if (index >= itemCount) return ""
        return valueItems[index].title
    }

    override fun getItemOffset(chart: ContributionChart, index: Int): Float {
        if (index >= itemCount) return 0f
        return valueItems[index].offset
    }

    override fun getLeadingOffset(chart: ContributionChart, index: Int): Float {
        if (index >= itemCount) return 0f
        return titleItems[index].offset
    }

    override fun getItemContent(chart: ContributionChart, index: Int): ContributionItem? {
        if (index >= itemCount) return null
        return dataSource?.getItem(this, index)
    }

    override fun getHeaderImage(chart: ContributionChart): Bitmap? {
        return background
    }

    override fun getHeaderColor(chart: ContributionChart): Int {
        return selectedIndex
    }

    /**
     * 05.UI 初始化
     */
    init {
        addView(drawView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Set before the alignment attribute is read, because its setter realigns through
        // drawView.
        this.drawView.delegate = this

        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ContributionChartView,
                defStyleAttr, 0
            )

            val index = R.styleable.ContributionChartView_alignment
            if (a.hasValue(index)) {
                val alignmentInt = a.getInt(index, -1)
                // A missing, -1 or unknown value keeps LEFT.
                if (alignmentInt != -1) {
                    Alignment.fromValue(alignmentInt)?.let {
                        alignment = it
                    }
                }
            }
            a.recycle()
        }

        // No source is set yet, so this only clears cached items.
        reloadData()
    }

    /**
     * 程序逻辑
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Re-aligns only when the bounds changed, keeping the remembered index in view.
            alignToVisibleIndex()
        }
    }

    override fun onOffsetChanged() {
        // Stores the index under the current offset as an override, so later layouts keep it.
        visibleIndex = drawView.getIndexAtOffset(drawView.offset)
    }


    /**
     * 06.UI 组件响应方法
     */
    override fun onChartTapped(location: Point) {
    }

    /**
     * 07.自有方法
     *
     * 将 visibleIndex 设为 startingIndex，并按当前 alignment 对齐到该 index
     */
    fun setOffset(startingIndex: Int) {
        visibleIndex = startingIndex
        alignToVisibleIndex()
    }

    open fun reloadData() {
        titleItems = dataSource?.getTitleItems(this) ?: emptyList()
        valueItems = dataSource?.getValueItems(this) ?: emptyList()
        background = (dataSource?.getBackgroundDrawable(this) as? BitmapDrawable)?.bitmap

        selectedIndex = dataSource?.getSelectedIndex(this) ?: -1
        // Only redraws; the offset is not realigned.
        drawView.invalidate()
    }
}
