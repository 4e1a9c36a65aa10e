package com.talribex.dip.ad

/**
 * Ad lifecycle callbacks; one Boolean reports both visible and hidden states.
 */
interface AdListener {
    /**
     * 广告关闭时回调
     */
    fun onAdClosed()

    /**
     * 广告可见状态变化时回调（true 为可见，false 为不可见）
     */
    fun onAdVisibilityChanged(isVisible: Boolean)

    /**
     * 广告加载失败
     */
    fun onAdLoadFailed()
}
