/*
 * Draws a horizontally scrolling heat-map grid with seven cells per column, plus a header row of
 * values and a row of labels above it. All counts, text and cells come from a
 * ContributionDelegate. onDraw draws the header row and moves the canvas down by the height it
 * returns, does the same for the label row, then draws only the grid columns near the visible
 * area. The offset property is the shared scroll position that every row adds to its x values.
 * onLayout derives columnCountOfPage from the view width, and itemCountOfPage and
 * maxRollingOffsetIndex follow from it.
 */
package app.charts.contribution.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import app.charts.ChartDrawView
import app.charts.ChartDrawView.ItemHorzLocations
import app.charts.dpToPx
import app.charts.spToPx
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 贡献图表
 */
class ContributionChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChartDrawView(context, attrs, defStyleAttr) {

    /**
     * When true, outline rectangles are stroked around the header and label areas. Setting it does
     * not redraw by itself.
     */
    var debugMode = false

    /**
     * 按一周7个进行计算
     */
    override val itemCountOfPage: Int
        get() {
            // Example: seven columns on a page give 49 items.
            return columnCountOfPage * DAYS_PER_WEEK
        }


    /**
     * Horizontal scroll position in pixels. Content further right is reached with negative values,
     * which is why getIndexAtOffset and maxRollingOffsetX negate it.
     */
    override var offset = 0F
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    var delegate: ContributionDelegate? = null
        set(value) {
            field = value
            // A new delegate can change the item count and so the column count, which is why it
            // requests layout as well as a redraw.
            requestLayout()
            invalidate()
        }

    private val drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    )

    /**
     * Created on first use, which happens only when debugMode is on during a draw.
     */
    private val debugPaint by lazy {
        Paint().apply {
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }
    }

    /**
     * 项目间距
     */
    val itemSpacing = 3f.dpToPx()

    /**
     * 所有项目的边长
     */
    val itemSize = 10f.dpToPx()

    /**
     * 上区域高度
     */
    private val imageAreaHeight = 22f.dpToPx()

    /**
     * 下区域高度
     */
    private val labelAreaHeight = 9f.dpToPx()

    /**
     * 描边画笔
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f.dpToPx()
        isAntiAlias = true
    }

    /**
     * 填充画笔
     */
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * 边界内压
     */
    var contentEdgeInsets = RectF()
        set(value) {
            // Replacing the RectF redraws the view. Changing fields of the current RectF in place
            // does not run this setter.
            field = value
            invalidate()
        }
    val columnCount: Int
        get() {
            // Recomputed from the delegate on every read. For example, 15 items give 3 columns.
            return toColumnCount(itemCount)
        }

    override val itemCount: Int
        get() {
            // Zero when no delegate is set, which makes columnCount zero and leaves the grid
            // empty.
            return delegate?.getItemTotal(this) ?: 0
        }

    var columnCountOfPage = DAYS_PER_WEEK
        internal set(value) {
            // Equal values return early, so reassigning the same count from onLayout does not
            // request layout again.
            if (field == value) return
            field = value
            requestLayout()
            invalidate()
        }

    private val boldTextPaint = Paint().apply {
        textSize = 16.spToPx()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
    }

    /**
     * 标签画笔
     */
    private val textPaint = Paint().apply {
        textSize = 7.spToPx()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        isAntiAlias = true
    }

    override fun getIndexAtOffset(atOffset: Float): Int {
        // Measures the negated offset from the left inset plus half a spacing, divides by the
        // column pitch, rounds up and clamps to the last column. Example with size 10, spacing 3
        // and no inset: offset -30 gives (30 - 1.5) / 13 ≈ 2.19, so column 3.
        val edgeInsetsStart = contentEdgeInsets.left
        val minX = edgeInsetsStart + itemSpacing / 2.0
        val itemAndSpacing = itemSize + itemSpacing
        val targetX = -atOffset
        if (targetX < minX) {
            return 0
        }

        // Guards the division below against a non-positive pitch.
        if (itemAndSpacing <= 0) return 0

        val estimate = ceil((targetX - minX) / itemAndSpacing).toInt()
        return max(min(columnCount - 1, estimate), 0)
    }

    override fun getItemLocations(index: Int): ItemHorzLocations {
        // Column 0 is the base, and every later column shifts all three values by one pitch per
        // index. Example with size 10, spacing 3 and no inset: index 2 gives startX 26, centerX 31
        // and endX 37.5.
        val size = itemSize
        val spacing = itemSpacing
        val base = ItemHorzLocations(
            0f,
            contentEdgeInsets.left + size / 2,
            size + spacing / 2
        )
        // Zero and negative indices all return the first column's bounds.
        if (index <= 0) {
            return base
        }
        val idx = index.toFloat()
        // From columnCount - 1 on, endX loses the half spacing and takes the right inset instead.
        if (index < columnCount - 1) {
            return ItemHorzLocations(
                base.startX + (size + spacing) * idx,
                base.centerX + (size + spacing) * idx,
                base.endX + (size + spacing) * idx
            )
        } else {
            // 重新调整最后一列的位置
            return ItemHorzLocations(
                base.startX + (size + spacing) * idx,
                base.centerX + (size + spacing) * idx,
                base.endX + (size + spacing) * idx - spacing / 2 + contentEdgeInsets.right
            )
        }
    }

    override val maxRollingOffsetIndex: Int
        get() {
            // 使最后一屏完整显示
            return max(0, columnCount - columnCountOfPage)
        }

    override val maxRollingOffsetX: Float
        get() {
            // Negated to match offset's sign. With size 10 and spacing 3, column 13 starts at 169,
            // giving -169.
            return -getItemLocations(maxRollingOffsetIndex).startX
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return
        // 绘制图片一行
        var currentY = drawHeaderRow(canvas)
        // Translations accumulate, so the label row starts below the header and the grid starts
        // below both. A row that returns 0 takes no space.
        canvas.translate(0f, currentY)
        // 绘制标签
        currentY = drawLabelRow(canvas)
        canvas.translate(0f, currentY)
        // 开始绘制
        canvas.drawFilter = drawFilter
        drawColumns(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) return
        // Counts one cell plus every further full pitch that fits. Example with size 10 and
        // spacing 3: width 100 gives 90 / 13 = 6.9, truncated to 6, plus 1 = 7.
        columnCountOfPage = if (width < itemSize) 0 else {
            ((width - itemSize) / (itemSize + itemSpacing)).toInt() + 1
        }
    }

    /**
     * 绘制单列
     */
    private fun drawColumn(canvas: Canvas, column: Int) {
        val edgeInsetsStart = contentEdgeInsets.left
        val offsetX = edgeInsetsStart + offset
        val x = offsetX + column * (itemSize + itemSpacing)
        var y = 0f
        for (row in 0 until DAYS_PER_WEEK) {
            // Items are column-major, so index 9 is column 1, row 2. The last column may ask for
            // indices past getItemTotal, and a null reply leaves those cells blank.
            val globalIndex = column * DAYS_PER_WEEK + row
            drawItem(canvas, globalIndex, x, y)
            y += itemSize + itemSpacing
        }
    }

    /**
     * 绘制标签
     */
    private fun drawLabelText(
        canvas: Canvas,
        index: Int,
        @ColorInt textColor: Int,
    ) {
        val text = delegate?.getItemLabel(this, index) ?: ""
        val textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        val textSize = Pair(textRect.width(), textRect.height())
        // The delegate's leading offset is an unscrolled x position. The text baseline sits at the
        // text's bound height.
        val targetX = (delegate?.getLeadingOffset(this, index) ?: 0f) + offset
        // 屏幕外面就不绘制了
        if (-textSize.first >= targetX || targetX > width) {
            return
        }
        textPaint.color = textColor
        canvas.drawText(text, targetX, textSize.second.toFloat(), textPaint)
    }

    /**
     * 绘制标签一行
     */
    private fun drawLabelRow(canvas: Canvas): Float {
        if (debugMode) {
            canvas.drawRect(
                Rect(
                    0,
                    0,
                    width,
                    (labelAreaHeight + 4f).toInt(),
                ), debugPaint
            )
        }
        delegate?.let {
            val total = it.getColumnCountOfChart(this)
            // One label or fewer draws nothing and returns zero height, so the grid moves up into
            // that space.
            if (total <= 1) {
                return 0f
            }
            val color = it.getHeaderColor(this)
            for (i in 0 until total) {
                drawLabelText(canvas, i, color)
            }
            return labelAreaHeight + 4f.dpToPx()
        }
        return 0f
    }


    /**
     * 绘制单个格子
     */
    private fun drawItem(canvas: Canvas, index: Int, x: Float, y: Float) {
        // A null item draws nothing at this cell.
        val item = delegate?.getItemContent(this, index) ?: return
        val rect = RectF(x, y, x + itemSize, y + itemSize)
        val cornerRadius = 1.2f.dpToPx()
        // Fill comes first, then border, then image, so each later layer paints over the earlier
        // ones.
        item.backgroundColor?.apply {
            fillPaint.color = this
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        }
        item.borderColor?.apply {
            strokePaint.color = this
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        }
        item.image?.apply {
            val bounds = Rect()
            // The drawable is bounded by the cell rectangle rounded outward to whole pixels.
            rect.roundOut(bounds)
            setBounds(bounds)
            draw(canvas)
        }
    }

    /**
     * 绘制文本
     */
    private fun drawValueText(
        canvas: Canvas,
        index: Int,
        imageSize: Pair<Int, Int>,
        @ColorInt color: Int,
    ) {
        // Shadows the property with the positive scroll distance, so the positions below are
        // on-screen x values.
        val offset = -offset
        val nextStartLocation = run {
            val nextIndex = index + 1
            return@run if (nextIndex < (delegate?.getHeaderCount(this) ?: 0)) {
                delegate?.getItemOffset(this, nextIndex)
            } else {
                // The last header has no successor, so its text never fades.
                Float.MAX_VALUE
            }
        }
        val remainW = (nextStartLocation ?: 0f) - offset

        // A negative width means the next header has already passed the left edge, so this one is
        // not drawn.
        if (remainW < 0f) {
            return
        }

        val text = delegate?.getItemValue(this, index) ?: ""

        val currentStartLocationX = delegate?.getItemOffset(this, index) ?: 0f
        val targetOffset = currentStartLocationX - offset
        val suffixImageWidth = imageSize.first

        val labelRightPadding = 7f

        // Leaves room for the header bitmap plus 7 px of padding at the right edge. Headers
        // starting beyond that point are skipped.
        val endX = width - suffixImageWidth - labelRightPadding
        if (targetOffset > endX) {
            return
        }

        // 计算文本宽度
        val textRect = Rect()
        boldTextPaint.getTextBounds(text, 0, text.length, textRect)
        val labelSize = Pair(textRect.width(), textRect.height())

        // The alpha is full when at least twice the text width remains before the next header, and
        // zero at one text width. Example: text 40 wide with 60 remaining gives 20 / 40 = 0.5, so
        // alpha 127.
        val enabledWidth = remainW - labelSize.first.toFloat()
        val textWidthPercentage: Float =
            if (labelSize.first == 0) 0f else (enabledWidth / labelSize.first.toFloat())

        val scrollPercentage = max(0.0f, min(textWidthPercentage, 1.0f))
        val adjustedX = if (remainW > endX) max(0f, targetOffset) else targetOffset

        // This also covers empty text, whose zero width forces the percentage to 0.
        if (scrollPercentage <= 0) {
            return
        }

        // Clamping to 0 keeps the current header pinned at the left edge while its section scrolls
        // past.
        val scrollOffset = max(0f, adjustedX)
        val baseColor = color
        boldTextPaint.color = ColorUtils.setAlphaComponent(baseColor, (255 * scrollPercentage).toInt())
        canvas.drawText(text, scrollOffset, labelSize.second.toFloat(), boldTextPaint)
    }

    /**
     * 绘制图片一行
     */
    private fun drawHeaderRow(canvas: Canvas): Float {
        if (debugMode) {
            canvas.drawRect(
                Rect(
                    0,
                    0,
                    width,
                    (imageAreaHeight + 6f).toInt(),
                ), debugPaint
            )
        }
        val imageTotal = delegate?.getHeaderCount(this) ?: 0
        // No headers means no bitmap and zero height.
        if (imageTotal <= 0) {
            return 0f
        }

        // 绘制旁边的图标
        var imageSize: Pair<Int, Int> = Pair(0, 0)
        // The bitmap is right-aligned and centred vertically in the header area. Its width is
        // passed on so the values stop short of it.
        delegate?.getHeaderImage(this)?.let {
            imageSize =
                Pair(it.width, it.height).apply {
                    canvas.drawBitmap(
                        it,
                        width - first.toFloat(),
                        (imageAreaHeight - second) / 2,
                        null
                    )
                }
        }

        val color = delegate?.getHeaderColor(this) ?: -1

        // 绘制标签
        for (i in 0 until imageTotal) {
            drawValueText(canvas, i, imageSize, color)
        }

        return imageAreaHeight + 6f.dpToPx()
    }

    /**
     * 只绘制显示区域内的列
     */
    private fun drawColumns(canvas: Canvas) {
        // Finds the last column starting at or left of x 0 and the first starting past the right
        // edge, then draws from one column before the former up to the latter. Example with size
        // 10, spacing 3, offset -30 and width 100: start column 2 and end column 11, so columns 1
        // to 10 are drawn.
        val colCount = columnCount
        // 检查是否需要遍历
        if (colCount <= 0) return

        var jumpStartColumn = 0

        // Stays at colCount when no column starts past the right edge.
        var jumpEndColumn = colCount
        val edgeInsetsStart = contentEdgeInsets.left
        for (col in 0 until colCount) {
            val xPositionWithOffset = edgeInsetsStart + offset + col * (itemSize + itemSpacing)
            if (xPositionWithOffset <= 0) {
                jumpStartColumn = col
            }
            if (xPositionWithOffset > width) {
                jumpEndColumn = col
                break
            }
        }

        // 从可见区域的前一列开始绘制
        for (col in max(jumpStartColumn - 1, 0) until jumpEndColumn) {
            drawColumn(canvas, col)
        }
    }


    private fun toColumnCount(calculateCount: Int): Int {
        // Rounds up so a partial week still gets a column: 0 items give 0 columns and 15 give 3.
        return ceil(calculateCount.toFloat() / DAYS_PER_WEEK).toInt()
    }


    companion object {
        // 每周7天
        const val DAYS_PER_WEEK = 7
    }

}
