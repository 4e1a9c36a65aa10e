/*
 * Keeps the notification tab's list in step with the shared notification center. Once the view
 * exists it fills the adapter from the center, listens for the center's local broadcasts and
 * starts its polling; each broadcast copies the center's current notifications or summary into the
 * adapter. Pull to refresh and load more call the center, and its callbacks end the refresh
 * layout's spinner. onDestroyView unregisters the receiver and drops the binding, so results that
 * arrive later touch no view.
 */
package com.talribex.community

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import app.ui.binding2.NotificationFragmentBinding
import com.talribex.community.notification.NotificationTabAdapter
import com.talribex.community.timeline.TimelineListener
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * The start screen of the NOTIFICATION tab: the comment and vote summary, the notifications the
 * notification center holds (pulled to refresh, paged on load more) and the IM conversations.
 */
class NotificationFragment : Fragment(), NotificationTabAdapter.TabListener, TimelineListener {
    /**
     * Set only between onCreateView and onDestroyView; the network callbacks read it with ?. so a
     * late response after the view is gone does nothing.
     */
    private var binding: NotificationFragmentBinding? = null
    /**
     * Made once per fragment and kept across views, so onViewCreated sets its listener and data
     * again each time a view is built.
     */
    private val adapter = NotificationTabAdapter()
    private val center get() = DomoNotificationCenter.instance

    /**
     * Each broadcast reads the center's current state again instead of using extras; the action
     * decides whether the list or the summary is replaced.
     */
    private val changeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                DomoNotificationCenter.ACTION_NOTIFICATIONS_CHANGED -> adapter.notifications = center.notifications
                DomoNotificationCenter.ACTION_SUMMARY_CHANGED -> adapter.summary = center.notificationSummary
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NotificationFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        adapter.setListener(this)
        adapter.notifications = center.notifications
        adapter.summary = center.notificationSummary
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        // Asks for more starting from how many notifications the center already holds;
        // finishLoadMore(false) marks the load as failed.
        binding.refreshLayout.setOnLoadMoreListener {
            center.fetchMoreNotifications(center.notifications.size, {
                this.binding?.refreshLayout?.finishLoadMore()
            }, {
                this.binding?.refreshLayout?.finishLoadMore(false)
            })
        }
        binding.contactsButton.setDebouncedClickListener { findNavController().navigateToContacts() }
        binding.addFriendButton.setDebouncedClickListener { findNavController().navigateToUsersSearchPreview() }
        binding.createPostButton.setDebouncedClickListener {
            (activity as? CommunityTabBarActivity)?.onTabBarReset()
        }
        // Registered with each new view and unregistered in onDestroyView, so there is one
        // registration per view.
        LocalBroadcastManager.getInstance(view.context).registerReceiver(changeReceiver, IntentFilter().apply {
            addAction(DomoNotificationCenter.ACTION_NOTIFICATIONS_CHANGED)
            addAction(DomoNotificationCenter.ACTION_SUMMARY_CHANGED)
        })
        // Polling is started again each time the view is created.
        center.startPolling(false)
    }

    override fun onDestroyView() {
        // Unregistered before the binding is cleared; with no context the receiver stays
        // registered.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(changeReceiver) }
        super.onDestroyView()
        binding = null
    }

    /** Reloads the first page; the tab bar calls this when the tab is tapped again. */
    override fun onRefresh() {
        // The first page is reloaded; finishRefresh(false) ends the spinner as a failure.
        center.refreshNotifications({
            binding?.refreshLayout?.finishRefresh()
        }, {
            binding?.refreshLayout?.finishRefresh(false)
        })
    }

    /**
     * Only a CommunityTabBarActivity host opens the conversation; under any other activity the tap
     * is ignored.
     */
    override fun onConversationClicked(conversation: ConversationInfo) {
        (activity as? CommunityTabBarActivity)?.showMessage(conversation.id)
    }
}
