package com.talribex.dip.ad

import android.app.Activity

/**
 * Holds the Activity and an optional listener; the listener may be null.
 */
abstract class AdHost(
    val activity: Activity,
    protected val listener: AdListener?
) {
    /**
     * 输出广告调用实现
     */
    abstract fun show()

    /**
     * 判断广告是否可以展示
     *
     * @return true 可以展示，false 不可以展示
     */
    abstract fun canShow(): Boolean

}
