/*
 * Takes one response for CommentNotificationFragment and writes it into that fragment's adapter,
 * then reports the outcome through the fragment's onPageLoaded. isRefresh chooses between setData
 * and appendData.
 */
package com.talribex.community.notification.comment

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.model.DomoCommentNotificationList
import com.talribex.community.service.model.DomoResult

/**
 * A page of comment notifications: the first page replaces the list, a later one is appended.
 */
class CommentNotificationLoadCallback(
    private val isRefresh: Boolean,
    private val fragment: CommentNotificationFragment,
) : DomoBaseApiCallback<DomoResult<DomoCommentNotificationList>>() {
    override fun onSuccess(body: DomoResult<DomoCommentNotificationList>) {
        val page = body.data.notifications
        if (isRefresh) fragment.adapter.setData(page) else fragment.adapter.appendData(page)
        // Emptiness is judged from the adapter's whole list, not from this page. A page shorter
        // than the fragment's PAGE_SIZE, for example 5 of 20, ends paging.
        fragment.onPageLoaded(isRefresh, true, fragment.adapter.notifications.isNullOrEmpty(),
            page.size < CommentNotificationFragment.PAGE_SIZE)
    }

    override fun onError(t: Throwable) {
        // On error the adapter is left unchanged and false is passed for the end flag.
        fragment.onPageLoaded(isRefresh, false, fragment.adapter.notifications.isNullOrEmpty(), false)
    }
}
