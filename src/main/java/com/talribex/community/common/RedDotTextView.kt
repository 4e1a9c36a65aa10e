/*
 * Paints a red badge behind a TextView's white 12sp text. With empty text it measures itself as a
 * dotSize square and draws a small circle. Otherwise it measures like a normal TextView, at least
 * minSize on each side, and draws a rounded pill. Both sizes start from 8 and 20 passed through
 * DimensionUtils.dpToPx. The RedDotTextView XML attributes can override them before minWidth and
 * minHeight are applied.
 */
package com.talribex.community.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.talribex.community.R
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min
import platform.DimensionUtils

class RedDotTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var dotPaint = Paint()

    private val defaultDotSize = DimensionUtils.dpToPx(8)
    private val defaultMinSize = DimensionUtils.dpToPx(20)

    private var dotSize:Int = defaultDotSize
    private var minSize:Int = defaultMinSize

    init {
        dotPaint.color = ContextCompat.getColor(context, R.color.domo_red_dot)
        dotPaint.isAntiAlias = true

        // 設置文字顏色
        setTextColor(Color.WHITE)
        setTextSize(12f)
        context.theme.obtainStyledAttributes(attrs, R.styleable.RedDotTextView, 0, 0).apply {
            try {
                if (hasValue(R.styleable.RedDotTextView_dotSize)) {
                    // Read only when present, so an absent attribute keeps the converted default.
                    dotSize = getDimensionPixelSize(R.styleable.RedDotTextView_dotSize, defaultDotSize)
                }
                if (hasValue(R.styleable.RedDotTextView_minSize)) {
                    minSize = getDimensionPixelSize(R.styleable.RedDotTextView_minSize, defaultMinSize)
                }
            } finally {
                recycle()
            }
        }
        // Non-empty text measures at least minSize on each side, so the pill is not clipped and
        // the text stays centred in it.
        minWidth = minSize
        minHeight = minSize
    }

    override fun onDraw(canvas: Canvas) {
        // 如果文字為空，只畫小紅點
        if (text.isEmpty()) {
            // When onMeasure fixes the size at dotSize, left is 0 and the oval fills the view. If
            // measured larger, for example 24px with dotSize 8, then left=8 and right=16. Top and
            // bottom reuse the horizontal values, which gives a centred circle only while the view
            // is square.
            val left = (measuredWidth - dotSize) / 2
            val right = measuredWidth - left
            val top = left
            val bottom = right
            canvas.drawOval(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), dotPaint)
        } else {
            val minDotWidth = max(measuredWidth,minSize)
            val minDotHeight = max(measuredHeight,minSize)
            // The corner radius is half the shorter side, so the ends are semicircles; a 40x20
            // badge gets radius 10.
            canvas.drawRoundRect(RectF(0f, 0f, minDotWidth.toFloat(), minDotHeight.toFloat()), min(minDotWidth, minDotHeight) / 2f, min(minDotWidth, minDotHeight) / 2f, dotPaint)
        }
        // Called after the badge is painted so the text is drawn on top of it.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 如果文字為空，設置為小紅點的測量尺寸
        if (text.isEmpty()) {
            // Ignores the parent's measure specs entirely, so layout constraints cannot stretch
            // the empty-text dot.
            setMeasuredDimension(dotSize, dotSize)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
