package sh.tyy.dalvotia.bookdetail

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 为指定视图创建高度变化动画。
 *
 * @param view 目标视图
 * @param targetHeight 目标高度值，单位为像素
 * @return 配置好的 ValueAnimator 实例，调用方可以自定义持续时间、设置时间插值器等
 */
fun animateHeight(view: View, targetHeight: Int): ValueAnimator {
    // Starts from the current laid-out height, which is 0 before first layout. Each frame writes
    // layoutParams.height and requests layout, since the new height only applies after relayout.
    val widthAnimation = ValueAnimator.ofInt(view.height, targetHeight).apply {
        // 设置动画更新监听器
        addUpdateListener { valueAnimator ->
            // 获取当前视图的布局参数
            val layoutParams = view.layoutParams
            // 设置新的高度值
            layoutParams.height = valueAnimator.animatedValue as Int
            // 要求视图重新布局以应用新尺寸
            view.requestLayout()
        }
        // 设置默认的时间插值器
        interpolator = DecelerateInterpolator()
    }
    return widthAnimation
}
