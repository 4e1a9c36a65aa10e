/*
 * Builds a scrollable histogram out of an inflated layout that holds a draw view, an average line
 * and a value indicator. setItems scales every value against the largest one and hands the ratios
 * to the draw view. It then places the average line at its scaled height and restores or re-aligns
 * the first visible item. Offset changes, taps and scrolls all go through updateIndicator, which
 * shows the selected item's value above its bar only when that item is on the visible page and no
 * scroll is in progress. firstItemIndex is shared between setOffset, onOffsetChanged and setItems,
 * so the scroll position survives new data.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.histogram.HistogramItem
import app.charts.R
import app.charts.ScrollableChartView
import app.charts.dpToPx

class HistogramChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollableChartView<HistogramChartDrawView>(context, attrs, defStyleAttr) {

    data class Average(val value: Float, val text: String)

    /**
     * 30dp converted to pixels and used as the draw view's top content inset.
     */
    private val topInset = dpToPx(30f).toInt()
    /**
     * Set only through setItems; null hides the average line.
     */
    var average: Average? = null; private set
    private val averageLineView: HistogramAverageLineView
    var items: List<HistogramItem> = emptyList(); private set
    var selectEnabled: Boolean = true; set(value) { field = value; updateIndicator() }
    var alignment: Alignment = Alignment.LEFT; set(value) { field = value; applyAlignmentOffset() }
    var averageHorizontalInsets: Pair<Int, Int>
        get() {
            val params = averageLineView.layoutParams as FrameLayout.LayoutParams
            return Pair(params.marginStart, params.marginEnd)
        }
        set(value) {
            val params = averageLineView.layoutParams as FrameLayout.LayoutParams
            params.marginStart = value.component1()
            params.marginEnd = value.component2()
            averageLineView.layoutParams = params
        }

    var itemCountOfPage: Int
        get() = drawView.itemCountOfPage
        set(value) {
            // Unchanged counts skip the relayout; otherwise the current first item is re-applied
            // under the new page size.
            if (drawView.itemCountOfPage == value) return
            drawView.itemCountOfPage = value
            setOffset(firstItemIndex)
        }

    private var firstItemIndex = 0

    override val drawView: HistogramChartDrawView
        get() = findViewById(R.id.draw_view)

    private val indicatorView: HistogramIndicatorView
        get() = findViewById(R.id.indicator_view)

    /**
     * Average divided by the largest item value; 0 when that maximum is 0, null without an
     * average.
     */
    private var averageRatio: Float? = null

    private fun applyAlignmentOffset() {
        val index = when (alignment) {
            Alignment.CENTER, Alignment.LEFT -> 0
            // First index of the last page, e.g. 12 items and 5 per page gives 7; fewer items than
            // a page gives 0.
            Alignment.RIGHT -> maxOf(0, drawView.itemCount - drawView.itemCountOfPage)
        }
        firstItemIndex = index
        setOffset(index)
    }

    /**
     * Moves the line so its vertical center sits at the average's height inside the chart frame.
     */
    private fun updateAverageLine() {
        if (average == null) {
            averageLineView.visibility = View.INVISIBLE
            return
        }
        averageLineView.visibility = View.VISIBLE
        drawView.requestLayout()
        val averageLineHeight = averageLineView.height
        val chartFrame = drawView.chartFrame
        val translationY =
            convertRect(chartFrame, drawView, this).bottom - averageLineHeight.toFloat() / 2 - chartFrame.height() * (averageRatio ?: 0f)
        averageLineView.translationY = translationY
    }

    private fun updateIndicator() {
        val index = drawView.getIndexAtOffset(drawView.offset)
        val maxIndex = index + drawView.itemCountOfPage - 1
        // A selection outside the visible page hides the indicator; e.g. first index 3 with 5 per
        // page keeps only 3..7.
        drawView.selectedIndex?.let { if (it < index || it > maxIndex) { indicatorView.visibility = View.INVISIBLE; return } }
        // true while the indicator has to stay hidden
        var visibleIndicator = !selectEnabled ||
                isScrolling ||
                drawView.selectedIndex == null
        if (!visibleIndicator) {
            drawView.selectedIndex?.let {
                val selectedItemLocations = drawView.getItemLocations(it)
                // Item center in draw-view space shifted by the scroll offset; half the indicator
                // width is subtracted to center it.
                val indicatorX = selectedItemLocations.centerX + drawView.offset
                val params = indicatorView.layoutParams as FrameLayout.LayoutParams
                val startMargin = (indicatorX - indicatorView.width / 2F).toInt()
                // Puts the indicator's bottom 1dp above the chart frame's bottom edge.
                val bottomMargin = drawView.height - drawView.chartFrame.bottom + dpToPx(1f).toInt()
                // Layout params are reassigned only on a real change, which avoids needless layout
                // passes.
                if (startMargin != params.marginStart || bottomMargin != params.bottomMargin) {
                    params.marginStart = startMargin; params.bottomMargin = bottomMargin; indicatorView.layoutParams =
                        params
                }
                // Posted so the visibility change lands after the new margins are laid out.
                indicatorView.post { indicatorView.visibility = if (visibleIndicator) View.INVISIBLE else View.VISIBLE }
            }
        } else indicatorView.visibility = View.INVISIBLE
    }

    fun setItems(items: List<HistogramItem>, average: Average? = null) {
        this.items = items
        // The largest item value, or 0 for an empty list.
        val maxValue = items.maxWithOrNull(ValueComparator.BY_VALUE)?.value ?: 0f
        // Each bar gets its value over the maximum, e.g. values 2 and 4 become 0.5 and 1.0; an
        // all-zero maximum gives 0 instead of dividing by zero.
        val drawItems = items.map { it.toDrawItem(if (maxValue == 0f) 0f else (it.value / maxValue)) }
        drawView.items = drawItems

        this.average = average
        averageLineView.text = average?.text
        averageRatio = if (average != null) {
            if (maxValue == 0f) 0f else average.value / maxValue
        } else null
        updateAverageLine()
        // New data drops any selection, because the old index may not match the new items.
        drawView.selectedIndex = null
        indicatorView.visibility = View.INVISIBLE
        clearScrolling()

        val index = firstItemIndex
        val itemsCount = drawView.itemCount
        // An out-of-range stored index, or a right-aligned chart still at index 0, re-runs
        // alignment; otherwise the previous first item is kept.
        if (index < 0 || index >= itemsCount || (alignment == Alignment.RIGHT && firstItemIndex == 0)) applyAlignmentOffset()
        else setOffset(index)
    }

    fun setOffset(index: Int) {
        // Indices outside the items are ignored, so nothing happens while the list is empty.
        if (index < 0 || index >= drawView.itemCount) return
        drawView.requestLayout()
        // Runs after the requested layout, so chartFrame and item locations are measured before
        // the offset is computed.
        drawView.post {
            val width = drawView.chartFrame.width()
            firstItemIndex = index
            when (alignment) {
                Alignment.LEFT,
                Alignment.RIGHT -> {
                    // A negative offset brings the item's start to the left edge; maxOf keeps it
                    // from passing maxRollingOffsetX.
                    drawView.offset =
                        maxOf(drawView.maxRollingOffsetX, -drawView.getItemLocations(index).startX)
                }

                Alignment.CENTER -> {
                    val itemsWidth =
                        drawView.getItemLocations(drawView.itemCount - 1).endX
                            .minus(drawView.getItemLocations(0).startX)
                    // Centers all items and ignores index, e.g. width 300 with items spanning 200
                    // gives offset 50.
                    drawView.offset = (width - itemsWidth) / 2f
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) updateAverageLine()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == oldw && h == oldh) return
        updateAverageLine()
    }

    override fun onOffsetChanged() {
        updateIndicator()
        // Records the first visible item so later data or page-size changes can restore it.
        firstItemIndex = drawView.getIndexAtOffset(drawView.offset)
    }

    override fun onChartTapped(location: Point) {
        if (!selectEnabled) return
        drawView.selectAt(location)
        drawView.selectedIndex?.let {
            // Draw items map one to one onto items, so the selected index also picks the label
            // source.
            items.getOrNull(it)?.let {
                indicatorView.text = it.valueString
            }
        }
        updateIndicator()
    }

    override fun scrollByDelta(delta: Float) {
        super.scrollByDelta(delta)
        // Any scroll hides the indicator right away.
        if (indicatorView.visibility != View.INVISIBLE) {
            indicatorView.visibility = INVISIBLE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.histogram_chart_view, this, true)
        averageLineView = findViewById(R.id.average_line_view)
        indicatorView.visibility = INVISIBLE
        averageLineView.visibility = View.INVISIBLE
        // 9dp side insets; the top inset is topInset.
        drawView.contentEdgeInsets = Rect(dpToPx(9f).toInt(), topInset, dpToPx(9f).toInt(), 0)
        drawView.drawViewListener = object : DrawViewListener {
            // Any change in the draw view repositions the average line.
            override fun onChanged() { updateAverageLine() }
        }
        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.HistogramChartView, defStyleAttr, 0)
                .apply {
                    if (hasValue(R.styleable.HistogramChartView_itemCountOfPage)) {
                        val count =
                            getInt(R.styleable.HistogramChartView_itemCountOfPage, 0)
                        // Zero or negative counts leave the draw view's own page size in place.
                        if (count > 0) itemCountOfPage = count
                    }
                    if (hasValue(R.styleable.HistogramChartView_alignment)) {
                        // -1 marks a missing value, and unknown codes leave the alignment at LEFT.
                        getInt(R.styleable.HistogramChartView_alignment, -1)
                            .takeIf { it != -1 }
                            ?.let { Alignment.fromValue(it)?.let { alignment = it } }
                    }
                }.recycle()
        }
    }

    /**
     * Orders items by value, used to find the scale maximum.
     */
    private class ValueComparator : Comparator<HistogramItem> {
        /**
         * Orders by the item's value field alone, so maxWithOrNull returns an item with the
         * largest value.
         */
        override fun compare(first: HistogramItem, second: HistogramItem): Int =
            first.value.compareTo(second.value)

        companion object {
            val BY_VALUE = ValueComparator()
        }
    }
}
