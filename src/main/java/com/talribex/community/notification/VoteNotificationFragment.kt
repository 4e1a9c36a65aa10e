/*
 * Loads the upvotes the user received as a paged list with refresh and load-more, and marks the
 * vote collection read whenever the view is created. BaseRefreshFragment drives the flow: the
 * refresh and load-more listeners call reload, reload asks for one page at an offset, and the
 * callback merges that page into notifications before reporting to onPageLoaded. The adapter reads
 * the fragment's notifications directly, so every change to that list is followed by
 * notifyDataSetChanged. delete removes a row at once and hands deleteNotification a callback that
 * puts the earlier list back.
 */
package com.talribex.community.notification

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.VoteNotificationFragmentBinding
import app.ui.binding2.VoteNotificationViewHolderBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.LoadState
import com.talribex.community.common.showSingleImagePreview
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.ServiceFactory
import com.talribex.community.service.model.DomoNotificationCollectionType
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVoteNotification
import com.talribex.community.service.model.DomoVoteNotificationList
import com.talribex.community.usercenter.UserCenter
import platform.DimensionUtils

/**
 * The upvotes received (GET /user/notification/votes), reached from the vote entry of the
 * Notifications tab's summary. Opening it marks the vote collection read.
 */
class VoteNotificationFragment : BaseRefreshFragment(), NotificationCardView.ImageClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs after the view is gone
     * finds null and does nothing.
     */
    private var binding: VoteNotificationFragmentBinding? = null
    /**
     * Null means no page has arrived yet, which differs from an empty list: reload shows the
     * loading state only while this is null.
     */
    private var notifications: List<DomoVoteNotification>? = null
    private val adapter = VoteNotificationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VoteNotificationFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is wired when no binding was inflated.
        val binding = binding ?: return
        binding.toolBar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setEmptyView(binding.emptyView.root)
        binding.refreshLayout.setOnRefreshListener { reload(true) }
        binding.refreshLayout.setOnLoadMoreListener { reload(false) }
        bindErrorView(binding.errorView)
        // The state controller is started before the first reload, because reload may switch it to
        // LOADING.
        stateController.start()
        reload(true)
        // This runs on each view creation, whether or not the load succeeds.
        DomoNotificationCenter.instance.markCollectionRead(DomoNotificationCollectionType.VOTE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * EMPTY maps to no view because the recycler's own empty view, set in onViewCreated, shows an
     * empty list.
     */
    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.LOADING -> binding?.loadingView
        LoadState.ERROR -> binding?.errorView?.root
        LoadState.EMPTY, LoadState.NORMAL -> null
    }

    override fun onLoadStateChanged(old: LoadState, new: LoadState) {}

    /**
     * Both null (not loaded) and an empty list count as having no data.
     */
    override fun hasData(): Boolean = !notifications.isNullOrEmpty()

    override fun getRefreshLayout(): SmartRefreshLayout? = binding?.refreshLayout

    override fun reload(isRefresh: Boolean) {
        // Without a signed-in user's token, nothing is requested and the state is left as it is.
        val token = UserCenter.getInstance().user?.token ?: return
        if (notifications == null) stateController.changeState(LoadState.LOADING)
        // A refresh starts at 0, and load-more continues after what is held: with 40 notifications
        // held, the next request asks for 20 from offset 40.
        val offset = if (isRefresh) 0 else notifications?.size ?: 0
        ServiceFactory.getAuthService(token)
            .getVoteNotifications(offset, PAGE_SIZE)
            .enqueue(object : DomoBaseApiCallback<DomoResult<DomoVoteNotificationList>>() {
                override fun onSuccess(body: DomoResult<DomoVoteNotificationList>) {
                    // On refresh the page replaces the list, which drops any deleted or stale
                    // rows.
                    val page = body.data.notifications
                    // A later page is appended; an item already held keeps its place.
                    notifications = if (isRefresh) page else (notifications.orEmpty() + page).distinctBy { it.id }
                    adapter.notifyDataSetChanged()
                    // A page shorter than PAGE_SIZE ends paging: 12 items returned for a limit of
                    // 20 means no more pages.
                    onPageLoaded(isRefresh, true, notifications.isNullOrEmpty(), page.size < PAGE_SIZE)
                }

                override fun onError(t: Throwable) {
                    // A failure keeps the list as it was and never ends paging. Emptiness is
                    // judged from what is held.
                    onPageLoaded(isRefresh, false, notifications.isNullOrEmpty(), false)
                }
            })
    }

    override fun onImageClick(previewUri: Uri, originalUri: Uri, view: View?) {
        val context = context ?: return
        DimensionUtils.showSingleImagePreview(context, previewUri, originalUri, view)
    }

    /** Deletes a notification from the list, putting it back if the server refuses. */
    private fun delete(notification: DomoVoteNotification) {
        // With no list loaded there is nothing to delete.
        val before = notifications ?: return
        notifications = before.filter { it.id != notification.id }
        adapter.notifyDataSetChanged()
        // before is the list captured ahead of the removal, so the callback restores every row,
        // not only the deleted one.
        DomoNotificationCenter.instance.deleteNotification(notification.id) {
            notifications = before
            adapter.notifyDataSetChanged()
        }
    }

    private inner class VoteNotificationsAdapter : RecyclerView.Adapter<VoteNotificationViewHolder>() {
        /**
         * Each row is bound from the fragment's current list, so the adapter holds no copy of its
         * own.
         */
        override fun getItemCount(): Int = notifications?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VoteNotificationViewHolder(
            VoteNotificationViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            this@VoteNotificationFragment
        )

        override fun onBindViewHolder(holder: VoteNotificationViewHolder, position: Int) {
            // The position is read with getOrNull, so an index past the end binds nothing.
            val notification = notifications?.getOrNull(position) ?: return
            holder.bind(notification) { delete(notification) }
        }
    }

    companion object {
        /**
         * PAGE_SIZE is both the request limit and the threshold that ends paging.
         */
        private const val PAGE_SIZE = 20
    }
}
