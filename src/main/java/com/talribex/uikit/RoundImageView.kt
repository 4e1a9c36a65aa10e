/*
 * Draws an image clipped to a rounded rectangle and strokes the same outline as a border. Corner
 * radii come either from one uniform radius or from four per-corner XML values. They are kept as
 * the eight x/y pairs that Path.addRoundRect takes. draw rebuilds the path from the current size
 * on every pass, clips the canvas with it, lets the image draw, then strokes the path with
 * borderPaint.
 */
package com.talribex.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var cornerRadius: Float = 0.0f
        set(value) {
            field = value
            // One value fills both the x and y radius of all four corners, ordered top-left,
            // top-right, bottom-right, bottom-left.
            cornerRadii = floatArrayOf(value, value, value, value, value, value, value, value)
            invalidate()
        }

    private val clipPath: Path = Path()
    private val rect: RectF = RectF()
    /**
     * Declared before init so the radii written there are not reset by this initializer.
     */
    private var cornerRadii: FloatArray =
        floatArrayOf(
            0.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
            0.0f, 0.0f,
        )

    /**
     * Kept in borderPaint rather than a field, so borderPaint must exist before init assigns this
     * and borderWidth.
     */
    var borderColor: Int
        get() = borderPaint.color
        set(value) {
            borderPaint.color = value
            invalidate()
        }

    var borderWidth: Float
        get() = borderPaint.strokeWidth
        set(value) {
            borderPaint.strokeWidth = value
            invalidate()
        }

    /**
     * Placed above init so it is built before init sets the border width and color on it.
     */
    private val borderPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

    init {
        context.run {
            if (attrs != null) {
                val arr = theme.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0)
                // The uniform radius is applied first so any per-corner attribute below overrides
                // it.
                if (arr.hasValue(R.styleable.RoundImageView_ty_cornerRadius)) {
                    cornerRadius =
                        arr
                            .getDimensionPixelSize(R.styleable.RoundImageView_ty_cornerRadius, 0)
                            .toFloat()
                }
                borderWidth =
                    if (arr.hasValue(R.styleable.RoundImageView_ty_borderWidth)) {
                        arr
                            .getDimensionPixelSize(R.styleable.RoundImageView_ty_borderWidth, 0)
                            .toFloat()
                    } else {
                        0.0f
                    }

                // Once any one corner is given, corners left out get 0 rather than the uniform
                // radius, e.g. topLeft 8 alone gives 8,8,0,0,0,0,0,0.
                if (arr.hasValue(R.styleable.RoundImageView_ty_cornerRadiusTopLeft) ||
                    arr.hasValue(R.styleable.RoundImageView_ty_cornerRadiusTopRight) ||
                    arr.hasValue(R.styleable.RoundImageView_ty_cornerRadiusBottomRight) ||
                    arr.hasValue(R.styleable.RoundImageView_ty_cornerRadiusBottomLeft)
                ) {
                    val topLeft =
                        arr
                            .getDimensionPixelSize(R.styleable.RoundImageView_ty_cornerRadiusTopLeft, 0)
                            .toFloat()
                    val topRight =
                        arr
                            .getDimensionPixelSize(R.styleable.RoundImageView_ty_cornerRadiusTopRight, 0)
                            .toFloat()
                    val bottomRight =
                        arr
                            .getDimensionPixelSize(
                                R.styleable.RoundImageView_ty_cornerRadiusBottomRight,
                                0,
                            ).toFloat()
                    val bottomLeft =
                        arr
                            .getDimensionPixelSize(R.styleable.RoundImageView_ty_cornerRadiusBottomLeft, 0)
                            .toFloat()
                    cornerRadii =
                        floatArrayOf(
                            topLeft, topLeft,
                            topRight, topRight,
                            bottomRight, bottomRight,
                            bottomLeft, bottomLeft,
                        )
                }

                // Without the attribute the border is transparent, so nothing shows even with a
                // width set.
                borderColor =
                    if (arr.hasValue(R.styleable.RoundImageView_ty_borderColor)) {
                        arr.getColor(R.styleable.RoundImageView_ty_borderColor, 0)
                    } else {
                        Color.TRANSPARENT
                    }
                arr.recycle()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        this.clipPath.reset()

        // Rebuilt on every draw so the outline follows size changes.
        this.rect.set(0F, 0F, this.width.toFloat(), this.height.toFloat())
        this.clipPath.addRoundRect(this.rect, this.cornerRadii, Path.Direction.CW)

        // The clip is never restored, so the border stroked below is clipped too, and only the
        // half of its width inside the outline shows.
        canvas?.clipPath(this.clipPath)

        super.draw(canvas)
        canvas?.drawPath(this.clipPath, this.borderPaint)
    }
}
