/*
 * Lists the user actions that the home main content area raises, and leaves loading, navigation
 * and image handling to the implementer. Image picks arrive as a nullable Uri.
 */
package com.talribex.community.home

import android.net.Uri
import com.talribex.community.service.model.AICreationExploreEvent
import com.talribex.community.service.model.AICreationSubdomo

/**
 * 首页主内容区的事件承接接口。
 */
internal interface HomeContentCallbacks {

    /** 请求重试首页概览加载。 */
    fun onRetryRequested()

    /** 请求刷新首页主内容区。 */
    fun onRefreshRequested()

    /** 打开首页搜索。 */
    fun onSearchOpened()

    /** 切换首页筛选事件。 */
    fun onFilterChanged()

    /** 切换当前选中的首页二级分类。 */
    fun onSubdomoSelected(subdomo: AICreationSubdomo)

    /** 打开首页 Explore 中的单个事件。 */
    fun onExploreEventClicked(event: AICreationExploreEvent)

    /** 打开首页更多入口。 */
    fun onMoreClicked()

    /** 拍照或相册选择返回的图片。 */
    fun onImagePicked(uri: Uri?)

    /** 打开创作入口。 */
    fun onCreateClicked()

    /**
     * Takes no argument, so the implementer must supply any template context itself.
     */
    fun onSelectTemplateClicked()
}
