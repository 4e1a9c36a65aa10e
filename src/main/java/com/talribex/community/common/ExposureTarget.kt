package com.talribex.community.common

/**
 * Views that report when they have been shown, with a configurable ratio and duration.
 */
interface ExposureTarget {
    /**
     * 设置视图曝光回调事件
     *
     * @param exposureListener 回调事件
     */
    fun setExposureCallback(exposureListener: ExposureListener)

    /**
     * 设定视图曝光的区域比例
     *
     * @param showRatio 比例，0-1
     */
    fun setShowRatio(showRatio: Float)

    /**
     * 设定视图曝光的时间节点
     *
     * @param timeLimit 视图需要显示指定时间才曝光
     */
    fun setTimeLimit(timeLimit: Int)
}
