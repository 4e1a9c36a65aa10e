/*
 * Draws a scrollable bar chart. Each HistogramDrawItem becomes a bar with a rounded top, an
 * optional value label above it and an x-axis label in a footer strip, with a separator line
 * between the chart and the footer. onLayout measures the footer from the footer paint, splits the
 * height into chartFrame and footerFrame, and spreads itemCountOfPage bars across the inner width
 * to derive itemSpace. onDraw then uses offset, itemWidth and itemSpace to place the visible
 * items, and the index helpers use the same geometry to map scroll offsets and touches to items.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.histogram.HistogramDrawItem
import app.charts.ChartDrawView
import app.charts.dpToPx
import app.charts.spToPx
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Draw the base chart
 */
class HistogramChartDrawView : ChartDrawView {

    constructor(context: Context) : this(context, null, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int): super(context, attrs, defStyleAttr) {

    }

    // memo cache view
    private var viewCache : HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view != null) {
            return view
        }
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }

    // --------------------------------------------------
    // 1-1.Definitions

    var drawViewListener: DrawViewListener? = null

    /**
     * Turns on the value label above each bar; the setter only redraws.
     */
    var drawValueEnabled: Boolean = false
        set(value) {
            field = value
            this.invalidate()
        }

    /**
     * Content is shifted by this amount when drawn, so scrolling toward later items makes it
     * negative. Equal values are ignored so repeated scroll updates do not redraw.
     */
    override var offset: Float = 0.0f
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    /**
     * Offsets that have not passed the left inset plus half a gap give 0. Otherwise the distance
     * past that point is divided by one item pitch, rounded up and clamped to the last item.
     * Example: inset 9, itemWidth 10, itemSpace 20, offset -60: minOffset is 19, and (60 - 19) /
     * 30 = 1.37 rounds up to 2.
     */
    override fun getIndexAtOffset(offset: Float): Int {
        val minOffset = contentEdgeInsets.left + itemSpace / 2.0

        if (-offset < minOffset) {
            return 0
        }

        val sumItemWidth = itemWidth + itemSpace

        // Avoids dividing by zero or by a negative pitch, which happens when itemSpace goes
        // negative because the bars do not fit.
        if (sumItemWidth <= 0) {
            return 0
        }

        val index = ceil((-offset - minOffset) / sumItemWidth).toInt()
        return max(min(items.size - 1, index), 0)
    }

    /**
     * The positions are in content coordinates, before offset is applied. startX is a whole number
     * of pitches from zero, not from the inset; centerX is the inset plus half a bar; endX runs
     * half a gap past the bar.
     */
    override fun getItemLocations(index: Int): ItemHorzLocations {
        val originalItemWith = itemWidth / 2f
        val originalStartX = contentEdgeInsets.left

        val base = ItemHorzLocations(
                startX = 0f,
                centerX = originalStartX + originalItemWith,
                endX = originalStartX + itemWidth + itemSpace / 2
        )

        if (index <= 0) {
            return base
        }

        // Any index at or past the last item swaps its trailing half gap for the right inset.
        // Example: inset 9, width 10, gap 20, index 6: 29 + 180 - 10 + 9 = 208.
        if (index >= itemCount - 1) {
            val startX = base.startX + index * (itemWidth + itemSpace)
            val centerX = base.centerX + index * (itemWidth + itemSpace)
            val endX = base.endX + index * (itemWidth + itemSpace) - itemSpace / 2 + contentEdgeInsets.right
            return ItemHorzLocations(startX, centerX, endX)
        }

        return ItemHorzLocations(
                startX = base.startX + index * (itemWidth + itemSpace),
                centerX = base.centerX + index * (itemWidth + itemSpace),
                endX = base.endX + index * (itemWidth + itemSpace)
        )
    }

    override val itemCount: Int
    get() {
        return items.size
    }

    /**
     * Only redraws, because the spacing that onLayout computes depends on itemCountOfPage and
     * itemWidth, not on the number of items.
     */
    internal var items: List<HistogramDrawItem> = listOf()
        set(value) {
            field = value
            invalidate()
        }

    override var itemCountOfPage = 7
    /**
     * onLayout divides the spare width into itemCountOfPage - 1 gaps, so a change marks spacing
     * dirty and requests a layout.
     */
    internal set(value) {
        if (field == value) { return }
        field = value
        spacingDirty = true
        this.requestLayout()
        invalidate()
    }

    /**
     * The insets of the contents of the chart.
     */
    var contentEdgeInsets: Rect = Rect(dpToPx(9f).toInt(), 0, dpToPx(9f).toInt(), 0)
    set(value) {
        // Left and right move every item and narrow the width used for spacing, top becomes
        // chartFrame's top, and bottom is added to the footer height.
        field = value
        invalidate()
    }

    var separatorStyle = SeparatorStyle()
    set(value) {
        field = value
        invalidate()
    }

    /**
     * height is the separator's stroke width in pixels, and it is also used to centre the line on
     * footerFrame.top.
     */
    data class SeparatorStyle(
            val color: Int = Color.parseColor("#F1F3F7"),
            val height: Float = 1.0f
    )

    /**
     * Show X-axis text
     */
    private val footerTextPaint: Paint = Paint().also {
        it.textSize = 10.spToPx()
    }

    private val valueTextPaint: Paint = Paint().also {
        it.textSize = 14.spToPx()
    }

    private val separatorPaint: Paint = Paint().also {
        it.style = Paint.Style.STROKE
    }

    private val barPaint: Paint = Paint().also {
        it.style = Paint.Style.FILL
    }

    /**
     * Size to graph bar width
     */
    var itemWidth: Float = dpToPx(10f)
    set(value) {
        // Bar width in pixels, and also the diameter of the rounded cap, so a change must
        // recompute itemSpace.
        field = value
        spacingDirty = true
        requestLayout()
        invalidate()
    }

    /**
     * Margin value between text and graph
     */
    var valueMarginBottom: Float = dpToPx(4f)
    set(value) {
        // Gap between the top of a bar's cap, or the chart bottom when the bar is empty, and the
        // baseline of its value text.
        field = value
        invalidate()
    }

    var footerMarginTop: Float = dpToPx(2f)
    set(value) {
        // Space between footerFrame.top and the footer text; onLayout also adds it to the footer
        // height.
        field = value
        this.requestLayout()
        invalidate()
    }

    var footerTextSize: Float
    get() {
        return this.footerTextPaint.textSize
    }
    set(value) {
        footerTextPaint.textSize = value
    }

    var footerTextTypeface: Typeface
    get() { return footerTextPaint.typeface }
    set(value) {
        footerTextPaint.typeface = value
    }

    var valueTextSize: Float
    get() {
        return this.valueTextPaint.textSize
    }
    set(value) {
        valueTextPaint.textSize = value
    }

    var valueTextTypeface: Typeface
        get() { return valueTextPaint.typeface }
        set(value) {
            valueTextPaint.typeface = value
        }

    // --------------------------------------------------
    // Inner calculations

    // Select the item at the location if it lies inside this view.
    fun selectAt(location: Point): Boolean {
        // The frame is in the parent's coordinates. Subtracting location.x from offset turns the
        // touch point into a scroll distance that getIndexAtOffset maps to an item.
        val frame = Rect(this.left, this.top, this.right, this.bottom)
        if (!frame.contains(location.x, location.y)) {
            return false
        }
        // Same zero-pitch guard as getIndexAtOffset; returning false leaves selectedIndex
        // unchanged.
        if (itemWidth + itemSpace <= 0) {
            return false
        }
        this.selectedIndex = getIndexAtOffset(offset - location.x)
        return true
    }

    internal var selectedIndex: Int? = null
    set(value) {
        // A non-null index makes drawBars paint that item's bar, value and label with the resolved
        // colours instead of the plain ones.
        field = value
        invalidate()
    }

    /**
     * The drawingFrame of the rectangle that represents the rectangular text area
     */
    private var footerFrame = Rect(0, 0, 0, 0)
    /**
     * Set in onLayout to the strip under the chart; the separator sits on its top edge and footer
     * baselines are measured down from it.
     */
    private  set (value) {
        field = value
        invalidate()
    }

    /**
     * Notify the parent view by updating the frame
     */
    var chartFrame = Rect(0, 0, 0, 0)
    private set (value) {
        // Notifies the listener on every assignment, with no check for an equal rect.
        field = value
        // update the parent.
        drawViewListener?.onChanged()
        invalidate()
    }

    /**
     * Calculate the space between each graph
     */
    var itemSpace: Float = 0f
    /**
     * Written only by onLayout. It is negative when itemCountOfPage bars of itemWidth are wider
     * than the inner width.
     */
    private set

    /**
     * Lets onLayout recompute the frames even when the bounds did not change.
     */
    private var spacingDirty = false

    private fun drawFooterText(canvas: Canvas?, text: String, color: Int, centerX: Float) {
        footerTextPaint.color = color
        val rect = Rect()
        val w = footerTextPaint.measureText(text)
        footerTextPaint.getTextBounds(text, 0, text.length, rect)
        // After shifting the bounds by -top, rect.bottom equals the text height, so the baseline
        // lands that far below footerFrame.top plus footerMarginTop.
        rect.offset(0, -rect.top)
        canvas?.drawText(text, centerX - w/2, footerFrame.top + footerMarginTop + rect.bottom, footerTextPaint)
    }

    private fun drawBars(canvas: Canvas?) {
        if (items.isEmpty()) {
            return
        }

        // find the range of visible items.
        var max = items.size - 1
        var min = 0
        // A single pass sets min to the last item whose left edge is at or left of x = 0. It sets
        // max to the first item whose left edge is past this.right and stops the scan there.
        for(i in 0 until items.size) {
            val itemStartX = offset + contentEdgeInsets.left + i * (itemWidth + itemSpace)
            if (itemStartX <= 0) {
                min = i
            }
            if (itemStartX > this.right) {
                max = i
                break
            }
        }

        val frame = chartFrame
        val h = chartFrame.height().toFloat()
        val padding = itemWidth / 2

        // The range starts one item before min, and max + 1 makes the subList include max itself.
        val rangeAtMin = if (min > 0)  min - 1 else min
        items.subList(rangeAtMin, max + 1).forEachIndexed { index: Int, item ->

            val i = index + rangeAtMin

            // index counts from the start of the subList, so adding rangeAtMin back gives the
            // position in items.
            val start = offset + contentEdgeInsets.left + i * (itemWidth + itemSpace)
            val end = start + (itemWidth)
            val center = start + itemWidth / 2

            // Draw the graph
            val valueBottom: Float
            if (item.percent > 0) {
                // Bars scale to the chart height minus half the bar width, which leaves room for
                // the cap above barTop. Example: height 200, itemWidth 10, percent 0.5 gives 0.5 *
                // 195 = 97.5.
                val barHeight = item.percent * (h - padding)
                val barTop = frame.bottom - barHeight
                val color = if (selectedIndex != null && i == selectedIndex)
                    item.color.resolvedColor
                else item.color.color
                barPaint.color = color
                canvas?.drawRect(start, barTop, end, chartFrame.bottom.toFloat(), barPaint)

                // draw the rounded top
                canvas?.drawArc(RectF(start, barTop - padding, end, barTop + padding), 0f,  -180f, false, barPaint)
                valueBottom = barTop - padding - valueMarginBottom
            } else {
                // Items with a percent of zero or less draw no bar, and their value sits just
                // above the chart bottom.
                valueBottom = frame.bottom - valueMarginBottom
            }

            if(drawValueEnabled) {
                val text = item.valueString
                val textColor = if (selectedIndex != null && i == selectedIndex)
                    item.valueColor.resolvedColor
                else item.valueColor.color
                drawValueText(canvas, text, textColor, center, valueBottom)
            }

            // X-axis label
            val text = item.text
            val footerTextColor = if (selectedIndex != null && i == selectedIndex)
                item.textColor.resolvedColor
            else item.textColor.color
            drawFooterText(canvas, text, footerTextColor, center)
        }
    }

    /// グラフとフッターの間の区切り線
    private fun drawSeparator(canvas: Canvas?) {
        val horizonStart = 0.0f
        val horizonEnd = this.right.toFloat()
        // Moving the line up by half its stroke width keeps the whole stroke above
        // footerFrame.top.
        val lineVerticalOffset = footerFrame.top.toDouble() - separatorStyle.height.toDouble() / 2f
        separatorPaint.color = separatorStyle.color
        separatorPaint.strokeWidth = dpToPx(0.5f)
        separatorPaint.strokeWidth = separatorStyle.height
        canvas?.drawLine(horizonStart, lineVerticalOffset.toFloat(), horizonEnd, lineVerticalOffset.toFloat(), separatorPaint)
    }

    private fun drawValueText(canvas: Canvas?, text: String, color: Int, centerX: Float, bottom: Float) {
        valueTextPaint.color = color
        val w = valueTextPaint.measureText(text)
        canvas?.drawText(text, centerX - w/2, bottom, valueTextPaint)
    }

    override val maxRollingOffsetIndex: Int
    get() {
        // The last index that can be the first bar on a page. With 10 items and 7 per page it is
        // 3; fewer items than a page give 0.
        return if (items.size >= itemCountOfPage) (items.size - itemCountOfPage) else  0
    }

    override val maxRollingOffsetX: Float
    get() {
        // Negates that item's startX; with a 30 px pitch and index 3, the furthest scroll is -90.
        return -getItemLocations(maxRollingOffsetIndex).startX
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // サイズか位置が変化した場合、または間隔の再計算が必要な場合のみ処理を実行
        if (!changed && !spacingDirty) { return }
        spacingDirty = false

        val frame = Rect()
        val w = this.width
        val h = this.height

        // Determine the text area
        val text = "1234567890月"
        // Measures a fixed sample string with the footer paint, so the footer height follows the
        // text size and typeface rather than the items' labels. Height plus bottom equals the
        // baseline position that drawFooterText uses plus the descent below it.
        footerTextPaint.getTextBounds(text, 0, text.length, frame)

        //
        // 一番下に[テキストの高さ]
        //      + [footerMarginTop]
        //      + [contentEdgeInsets.bottom]
        //
        var footerHeight:Int = ceil(frame.height() + frame.bottom + footerMarginTop + contentEdgeInsets.bottom).toInt()

        // Separate the height of the text area from the height of the bar graph area.
        val footerOnTop = h - footerHeight

        // Calculation of horizontal spacing
        val chartWidth = w - contentEdgeInsets.left - contentEdgeInsets.right
        // Leftover width is split into itemCountOfPage - 1 gaps, and a single bar gets none.
        // Example: width 228, insets 9 and 9, itemWidth 10, 7 per page: (210 - 70) / 6 ≈ 23.3.
        itemSpace = if (itemCountOfPage <= 1) 0f else (chartWidth - (itemWidth * itemCountOfPage)) / (itemCountOfPage - 1)
        // footerFrame is assigned before chartFrame, so both frames are current when chartFrame's
        // setter notifies the listener.
        footerFrame = Rect(0, footerOnTop, w, h)

        // update chart drawing area
        chartFrame = Rect(0, contentEdgeInsets.top, w, footerOnTop)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bars and labels are drawn before the separator, so the line paints over anything
        // that crosses footerFrame.top.
        drawBars(canvas)
        // draw separator line on footer
        drawSeparator(canvas)
    }

}
