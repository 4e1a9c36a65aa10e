/*
 * Merges the conversation list source and the notification list into one single-section list. The
 * section header is the summary card, followed by rows ordered as pinned conversations,
 * notifications, then unpinned conversations. Setting notifications or receiving a new
 * conversation source rebuilds the flat rows list, and its setter refreshes the whole view.
 * Position callbacks from the conversation source are mapped to adapter positions through
 * toAdapterPosition. Delete actions are mapped back to notification indexes through
 * toDataPosition. Tapping a notification marks it read, then navigates in-app for MESSAGE types or
 * routes its URL through the deep link router or a web activity.
 */
package com.talribex.community.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoConversationItemBinding
import app.ui.binding2.DomoNotificationHeaderViewBinding
import app.ui.binding2.DomoNotificationItemBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.NotificationNavigation
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.common.findNavController
import com.talribex.community.service.model.DomoNotification
import com.talribex.community.service.model.DomoNotificationType
import com.talribex.community.service.model.NotificationSummary
import com.talribex.community.toUriOrNull
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.ToastBuilder
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.IConversationListAdapter

/// Adapter that renders the Notifications tab as a single list comprising:
/// - a notification summary header (Comments / Votes collection items)
/// - pinned conversations
/// - notifications (set via [notifications])
/// - the remaining conversations
class NotificationTabAdapter : RecyclerSectionAdapter(), IConversationListAdapter {

    interface TabListener : ConversationActionListener

    /**
     * Holds a mix of ConversationInfo and DomoNotification entries in display order. It stays null
     * until the first rebuild, so getRowCount reports 0 until then, and every assignment triggers
     * a full data set refresh.
     */
    private var rows: List<Any>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var _conversations : List<ConversationInfo>? = null
    private var _notifications: List<DomoNotification> = emptyList()
    private var _summary: NotificationSummary? = null

    var notifications: List<DomoNotification>
        get() = _notifications
        set(value) {
            _notifications = value
            rebuildRows()
        }

    /**
     * The summary lives only in the section header, so changing it rebinds the view without
     * rebuilding rows.
     */
    var summary: NotificationSummary?
        get() = _summary
        set(value) {
            _summary = value
            notifyDataSetChanged()
        }

    private var listener: TabListener? = null

    fun setListener(listener: TabListener) {
        this.listener = listener
    }

    /**
     * Rows are rebuilt when notifications or the conversation data source are replaced, and when a
     * conversation is inserted into or removed from the source.
     */
    private fun rebuildRows() {
        rows = buildList {
            // Pinned conversations, then notifications, then the remaining conversations
            _conversations?.filter { it.isTop }?.let { addAll(it) }
            addAll(_notifications)
            _conversations?.filter { !it.isTop }?.let { addAll(it) }
        }
    }

    /**
     * Maps an index in the conversation source to an adapter position, where the extra 1 skips the
     * summary header at position 0. The arithmetic matches the rows order only when pinned entries
     * come before unpinned ones in the source. For example, with 2 notifications, an unpinned
     * conversation at index 3 maps to 3 + 2 + 1 = 6. It returns null for a negative or
     * out-of-range index, and callers then send no notification.
     */
    private fun toAdapterPosition(index: Int): Int? {
        if (index < 0) return null
        val conversation = _conversations?.getOrNull(index) ?: return null
        return if (conversation.isTop) {
            index + 1
        } else {
            index + notifications.size + 1
        }
    }

    /**
     * Inverse mapping for notification rows: it subtracts the header and the pinned count. For
     * example, with 2 pinned conversations, position 4 gives 4 - 2 - 1 = 1, the second
     * notification. Positions that are not notification rows yield indexes outside the list, so
     * callers look them up with getOrNull.
     */
    private fun toDataPosition(position: Int): Int {
        val topsCount = _conversations?.count { it.isTop } ?: 0
        return position - topsCount - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SUMMARY -> {
                val binding = DomoNotificationHeaderViewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SummaryViewHolder(binding)
            }
            VIEW_TYPE_CONVERSATION -> {
                val binding = DomoConversationItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ConversationViewHolder(binding)
            }
            else -> {
                val binding = DomoNotificationItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                NotificationViewHolder(binding)
            }
        }
    }

    /**
     * The list always has exactly one section, and its header is the summary card.
     */
    override fun getSectionCount() = 1

    override fun hasHeader(section: Int) = true

    override fun getRowCount(section: Int) = rows?.size ?: 0

    /**
     * A row index outside rows yields 0, which onCreateViewHolder treats as a notification row.
     */
    override fun getRowViewType(section: Int, row: Int): Int {
        return when (rows?.getOrNull(row)) {
            null -> 0
            is ConversationInfo -> VIEW_TYPE_CONVERSATION
            else -> VIEW_TYPE_NOTIFICATION
        }
    }

    override fun getSectionViewType(section: Int): Int {
        return VIEW_TYPE_SUMMARY
    }

    override fun bindRow(
        holder: RecyclerView.ViewHolder,
        section: Int,
        row: Int
    ) {
        // The holder's class decides which binder runs, so each row is bound by at most one of
        // them.
        if (holder is NotificationViewHolder) {
            bindNotificationRow(holder, row)
        }
        if (holder is ConversationViewHolder) {
            bindConversationRow(holder, row)
        }
    }

    override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {
        if (holder is SummaryViewHolder) {
            // A null conversation source counts as empty. When both lists are empty, the vote
            // item's separator is hidden.
            val isEmptyState = notifications.isEmpty() && (_conversations.isNullOrEmpty())
            holder.bindSummary(summary = summary, isEmptyState = isEmptyState)
        }
    }

    private fun bindNotificationRow(viewHolder: NotificationViewHolder, row: Int) {
        val notification = rows?.getOrNull(row) as? DomoNotification ?: return
        // Only the final row of the whole list hides its separator, whatever its kind.
        val isLastItem = row >= (rows?.size ?: 0) - 1
        viewHolder.bind(
            notification = notification,
            onClickListener =  { onNotificationClicked(notification, viewHolder, it) },
            onDeleteAction = {
                // Layout binds with absoluteAdapterPosition - summary is row 0
                val index = toDataPosition(viewHolder.absoluteAdapterPosition)
                val item = notifications.getOrNull(index)
                if (item != null) {
                    // The adapter does not remove the row itself. It changes only when
                    // notifications is reassigned, and this callback only shows an error toast on
                    // failure.
                    DomoNotificationCenter.instance.deleteNotification(
                        item.id,
                        failure = {
                            viewHolder.itemView.context.let { context ->
                                ToastBuilder(context)
                                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                                    .setText(context.getString(R.string.common_error_network))
                                    .show()
                            }
                        }
                    )
                }
            },
            hideSeparator = isLastItem
        )
    }

    private fun bindConversationRow(viewHolder: ConversationViewHolder, row: Int) {
        val conversation = rows?.getOrNull(row) as? ConversationInfo ?: return
        val isLastItem = row >= (rows?.size ?: 0) - 1
        viewHolder.bind(conversation, listener = listener, isLastItem = isLastItem)
    }

    /**
     * Returns null for the summary header and for notification rows, so only conversation rows are
     * exposed through this interface.
     */
    override fun getItem(position: Int): ConversationInfo? {
        val elem = elementAt(position)
        return when (elem.type) {
            RecyclerSectionAdapter.ElemType.SECTION -> null
            RecyclerSectionAdapter.ElemType.ROW -> {
                rows?.getOrNull(elem.row) as? ConversationInfo
            }
        }
    }

    /**
     * Redraws the existing rows without rebuilding them. Rows are rebuilt only by
     * onDataSourceChanged, onItemInserted, onItemRemoved and the notifications setter.
     */
    override fun onConversationChanged(dataSource: List<ConversationInfo?>?) {
        notifyDataSetChanged()
    }

    override fun onViewNeedRefresh() {
        notifyDataSetChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        // Only the start position is translated; itemCount is passed through unchanged.
        val start = toAdapterPosition(positionStart) ?: return
        notifyItemRangeChanged(start, itemCount)
    }

    override fun onItemChanged(position: Int) {
        val adapterPosition = toAdapterPosition(position) ?: return
        notifyItemChanged(adapterPosition)
    }

    override fun onItemRemoved(position: Int) {
        toAdapterPosition(position)
        rebuildRows()
        notifyDataSetChanged()
    }

    override fun onItemInserted(position: Int) {
        // If the index does not resolve, the method returns before rebuilding, so rows keep their
        // previous content.
        val adapterPosition = toAdapterPosition(position) ?: return
        rebuildRows()
        notifyItemInserted(adapterPosition)
    }

    override fun onLoadingStateChanged(isLoading: Boolean) {
        // No action needed.
    }

    override fun onDataSourceChanged(dataSource: List<ConversationInfo>?) {
        // This is the only place the conversation source is stored, and pinned versus unpinned
        // placement is derived from it on each rebuild.
        _conversations = dataSource
        rebuildRows()
    }

    private fun onNotificationClicked(
        notification: DomoNotification,
        viewHolder: NotificationViewHolder,
        itemView: View
    ) {
        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.RECEIVE_NOTIFICATION.eventName, null)

        // The notification is marked read before any navigation is attempted, even when no
        // navigation follows.
        DomoNotificationCenter.instance.markNotificationRead(notification.id)

        when (notification.type) {
            DomoNotificationType.MESSAGE -> {
                val navController = viewHolder.itemView.findNavController()
                val action = NotificationNavigation.toAction(notification)
                val isCurrentDestination = navController?.currentDestination?.id == R.id.notification_fragment
                // Navigation happens only while the notifications screen is the current
                // destination, so a tap arriving after the user has left it does nothing.
                if (!isCurrentDestination) return

                viewHolder.itemView.findNavController()?.navigate(action)
            }

            else -> {
                // Any exception from URL parsing, routing or starting the activity is swallowed,
                // leaving the click with no effect.
                try {
                    notification.url?.toUriOrNull()?.let { uri ->
                        val navController = viewHolder.itemView.findNavController() ?: return

                        // The deep link router gets the first chance, and a handled URI stops
                        // further processing.
                        if (DeepLinkRouter.handleUri(uri, navController)) {
                            return@let
                        }

                        // A prefix check on the scheme matches both http and https. URIs with
                        // other unhandled schemes are ignored.
                        if (uri.scheme?.startsWith("http") == true) {
                            val context = viewHolder.itemView.context
                            val intent = DomoWebActivity.createIntent(
                                context = context,
                                urlString = uri.toString()
                            )
                            viewHolder.itemView.context.startActivity(intent)
                            return@let
                        }
                    }

                } catch (_: Exception) {
                    // Ignore the invalid navigation parameters
                }
            }
        }
    }

    companion object {
        /**
         * These values are distinct from the 0 that getRowViewType returns for a missing row,
         * which falls through to the notification layout.
         */
        const val VIEW_TYPE_SUMMARY = 10
        const val VIEW_TYPE_NOTIFICATION= 11
        const val VIEW_TYPE_CONVERSATION = 12
    }
}
