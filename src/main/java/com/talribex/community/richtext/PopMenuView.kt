/*
 * Draws a popup menu of image actions: add blank above, add blank below, delete and an optional
 * refresh. Each button click is forwarded as a MenuItemType to the single listener, and clicks are
 * dropped while no listener is set. The background is painted with one drawable: it fills the left
 * half, and a horizontally mirrored copy fills the right half, so the frame stays symmetric at any
 * width.
 */
package com.talribex.community.richtext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talribex.community.R
import app.ui.binding2.RichTextImageMenuBinding

class PopMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the menu layout and attaches it directly as this view's children.
     */
    private val binding = RichTextImageMenuBinding.inflate(LayoutInflater.from(context), this, true)
    private val matrix = Matrix()
    private var popMenuBackground: Drawable? = ContextCompat.getDrawable(
        context,
        R.drawable.image_pop_menu_bg,
    )

    var listener: Listener? = null

    interface Listener {
        fun onAction(
            type: MenuItemType,
        )
    }

    init {
        // A LinearLayout skips onDraw by default; without this the custom background would never
        // be painted.
        setWillNotDraw(false)

        binding.itemAddBlankAbove.setOnClickListener {
            onAddAboveClick(it)
        }
        binding.itemAddBlankBelow.setOnClickListener {
            onAddBelowClick(it)
        }
        binding.itemDelete.setOnClickListener {
            onDeleteClick(it)
        }
        binding.itemRefresh.setOnClickListener {
            onRefreshClick(it)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // canvas 坐标系和视图坐标系一致
        canvas?.save()
        matrix.reset()
        // With width 200 the drawable covers x 0..100, and the mirror about x=100 then maps that
        // span onto 100..200.
        popMenuBackground?.setBounds(0, 0, width / 2, height)
        canvas?.let { popMenuBackground?.draw(canvas) }
        // 转正中心点，并绘制
        matrix.preScale(-1f, 1f, (width / 2).toFloat(), (height / 2).toFloat())
        // Scaling by -1 about the centre flips the canvas horizontally, so the second draw lands
        // in the right half.
        canvas?.concat(matrix)
        canvas?.let { popMenuBackground?.draw(canvas) }
        // Restoring undoes the flip so children are drawn unmirrored.
        canvas?.restore()
    }

    private fun onAddAboveClick(
        view: View,
    ) {
        listener?.onAction(MenuItemType.ADD_ABOVE)
    }

    private fun onAddBelowClick(
        view: View,
    ) {
        listener?.onAction(MenuItemType.ADD_BELOW)
    }

    private fun onDeleteClick(
        view: View,
    ) {
        listener?.onAction(MenuItemType.DELETE)
    }

    private fun onRefreshClick(
        view: View,
    ) {
        listener?.onAction(MenuItemType.REFRESH)
    }

    /**
     * The setter is not run at construction, so until it is first assigned, the refresh button's
     * visibility comes from the layout.
     */
    var showRefreshButton = false
        set(value) {
            field = value
            binding.itemRefresh.visibility = if (field) View.VISIBLE else View.GONE
        }
}
