/*
 * Inflates a guide layout into this RelativeLayout and places its content view directly above a
 * target view. While it is attached, any touch outside the content view's visible rectangle is
 * consumed, so views underneath never receive it. Content-view lookups go through an id-keyed
 * cache.
 */
package guide.overlay

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.guide.LongPressGuideContentView

/**
 * 长按拍照引导层（Overlay）
 */
class LongPressGuideOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        // 初始化内容视图（纯 XML）
        LayoutInflater.from(context).inflate(R.layout.guide_long_press_camera_view, this, true)
    }

    /**
     * 缓存 View，防止重复查询
     */
    private fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            // The `return null` exits findCachedView itself, so a missing id is never cached and
            // is looked up again on every call.
            findViewById<T>(id) ?: return null
        } as T?
    }

    /**
     * 清除 View 缓存
     */
    fun clearCache() {
        viewCache.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val contentRect = Rect()
        // Throws if the inflated layout has no content_view.
        val contentView = findCachedView<LongPressGuideContentView>(R.id.content_view)!!
        
        contentView.getGlobalVisibleRect(contentRect)
        
        // Returning true marks the event as handled without passing it to any child.
        if (!contentRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            // 触摸区域在内容区域外，阻止事件传递
            return true
        }
        
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 设置确认按钮点击监听
     */
    fun setConfirmClickListener(listener: OnClickListener) {
        val contentView = findCachedView<LongPressGuideContentView>(R.id.content_view)!!
        contentView.setConfirmClickListener(listener)
    }

    /**
     * 设置目标视图，引导层将显示在目标视图上方
     */
    fun setShowTarget(target: View) {
        // Hidden until the posted block has repositioned the content, so it never shows at a stale
        // position.
        visibility = INVISIBLE
        val overlay = this

        val contentView = findCachedView<LongPressGuideContentView>(R.id.content_view)!!
        // Posting defers the work until after layout, so contentView.height is measured.
        contentView.post {
            val bounds = Rect(0, 0, target.width, target.height)
            val targetRect = DimensionUtils.convertRect(bounds, target, overlay)
            
            val layoutParams = contentView.layoutParams as LayoutParams
            // If targetRect.top is 500 and the content height is 200, topMargin becomes 300, and
            // the content's bottom edge lands on the target's top.
            layoutParams.topMargin = targetRect.top - contentView.height
            contentView.layoutParams = layoutParams
            visibility = VISIBLE
        }
    }
}
