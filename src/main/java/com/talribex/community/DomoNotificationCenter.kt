package com.talribex.community

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.ServiceFactory
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoNotification
import com.talribex.community.service.model.DomoNotificationCollection
import com.talribex.community.service.model.DomoNotificationCollectionReadIn
import com.talribex.community.service.model.DomoNotificationCollectionType
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.NotificationSummary
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide holder of the current user's notification state. Every change is announced through
 * a local broadcast that carries only an action and no extras, so receivers read the new values
 * back from these properties.
 */
class DomoNotificationCenter {

    companion object {

        const val TAG = "DomoNotificationCenter"

        const val ACTION_NOTIFICATIONS_CHANGED = "cool.domo.notification.center.notifications.did.change"
        const val ACTION_UNREAD_COUNT_CHANGED = "cool.domo.notification.center.notification.unread.count.did.change"
        const val ACTION_MOD_QUEUE_NEWS_CHANGED = "cool.domo.notification.center.notification.mod.queue.news.did.change"
        const val ACTION_SUMMARY_CHANGED = "cool.domo.notification.center.notifications.summary.did.change"

        const val POLL_INTERVAL_MS = 5000L

        private val mInstance : Lazy<DomoNotificationCenter> = lazy { DomoNotificationCenter() }

        val instance : DomoNotificationCenter
            get() {
                return mInstance.value
            }
    }

    /**
     * Shares ACTION_UNREAD_COUNT_CHANGED with badgeCount, so a receiver cannot tell which of the
     * two changed. Null means not yet fetched for this user.
     */
    var unreadTotal: Int? = null
    private set(value) {
        if (field != value) {
            field = value
            broadcastAction(ACTION_UNREAD_COUNT_CHANGED)
        }
    }

    var notifications: List<DomoNotification> = emptyList()
    private set

    var modQueueNews: Int? = null
    private set(value) {
        if (field != value) {
            field = value
            broadcastAction(ACTION_MOD_QUEUE_NEWS_CHANGED)
        }
    }

    var notificationSummary: NotificationSummary? = null
    private set(value) {
        if (field != value) {
            field = value
            broadcastAction(ACTION_SUMMARY_CHANGED)
        }
    }

    var badgeCount: Int = 0
    set(value) {
        if (field != value) {
            field = value
            broadcastAction(ACTION_UNREAD_COUNT_CHANGED)
        }
    }

    private var userId: Int? = null

    private var polling: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    private var pollingTask: Runnable = object : Runnable {
        override fun run() {
            Log.v(TAG, "polling notification")
            // Every poll fetches page 0 and merges it into the list, so older pages already loaded
            // are kept. The next poll is scheduled only from these callbacks, so a round that
            // calls neither ends the loop.
            this@DomoNotificationCenter.fetchMoreNotifications(0, page@{
                handler.postDelayed(this, POLL_INTERVAL_MS)
            }, fail@{
                handler.postDelayed(this, POLL_INTERVAL_MS)
            })
        }
    }
    private var userChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.did.change" -> {
                    resetIfUserChanged()
                    startPolling(true)
                }
            }
        }
    }

    init {
        userId = UserCenter.instance.getUser()?.uid
        val localBroadcastManager = LocalBroadcastManager.getInstance(DimoCommunity.shared.context)
        localBroadcastManager.registerReceiver(userChangeReceiver, IntentFilter("cool.domo.user.center.user.did.change"))
    }

    private fun stopPolling() {
        handler.removeCallbacks(pollingTask)
        polling = false
    }

    fun startPolling(force: Boolean) {
        if (!force && polling) return

        // Removing any pending run first keeps a single poll chain alive, even when a forced
        // restart happens while a delay is queued.
        stopPolling()
        pollingTask.run()

        polling = true
    }

    /**
     * 当前登录用户与记录的用户不一致时，清空通知数据并记录新的用户。
     *
     * @return true 表示用户已切换，false 表示用户未切换。
     */
    internal fun resetIfUserChanged(): Boolean {
        val currentUserId = UserCenter.instance.getUser()?.uid
        // Clears the state left by the previous account before anything new is stored. A logout
        // counts as a change, since null differs from the stored uid.
        if (currentUserId != userId) {
            notifications = emptyList()
            unreadTotal = null
            notificationSummary = null
            broadcastAction(ACTION_NOTIFICATIONS_CHANGED)

            userId = UserCenter.instance.getUser()?.uid
            return true
        }
        return false
    }

    private fun fetchNotifications(page: Int,
                                   success: ((List<DomoNotification>?) -> Unit)?,
                                   failure: ((Throwable) -> Unit)?) {

        // Syncs userId with the current user before the request, so the uid captured below matches
        // userId at request time.
        resetIfUserChanged()

        val user = UserCenter.instance.getUser()
        if (user == null) {
            success?.invoke(emptyList())
            return
        }

        val uid = user.uid
        val token = user.token

        val notificationService = ServiceFactory.getAuthService(token)
        notificationService.getCollectionNotifications(page, 20).enqueue(object : DomoBaseApiCallback<DomoResult<DomoNotificationCollection>>() {

            override fun onSuccess(body: DomoResult<DomoNotificationCollection>) {
                // Ignore responses that arrive after the logged-in user has changed
                val currentUid = userId
                // Compares the stored user with the uid captured when the request was sent. A
                // response for an account that has since logged out or switched is dropped, but
                // the caller still gets success so polling keeps going.
                if (currentUid == null || currentUid != uid) {
                    success?.invoke(emptyList())
                    return
                }

                this@DomoNotificationCenter.unreadTotal = body.data.unreadTotal
                this@DomoNotificationCenter.modQueueNews = body.data.modQueueNews
                this@DomoNotificationCenter.notificationSummary = NotificationSummary(body.data.unreadCommentCount,
                        body.data.latestCommentUser,
                        body.data.unreadVoteCount,
                        body.data.unreadVoteAmount)
                success?.invoke(body.data.notifications)
            }

            override fun onError(t: Throwable) {
                Log.e(TAG, "fetch notification fail: $t")
                failure?.invoke(t)
            }
        })
    }

    fun fetchMoreNotifications(page: Int, success: (() -> Unit)?, failure: (((Throwable) -> Unit)?)) {
        this.fetchNotifications(page, { notifications: List<DomoNotification>? ->
            if (notifications == null) {
                return@fetchNotifications
            }
            var mutableNotifications = this.notifications.toMutableList()
            mutableNotifications.addAll(notifications)

            // The first occurrence of an id wins, so an item already in the list is kept over the
            // freshly fetched copy. For example, existing [a, b] and fetched [b, c] give [a, b, c]
            // with the old b, before sorting.
            val uniqueIdSet = hashSetOf<String>()
            mutableNotifications = mutableNotifications.mapNotNull { notification ->
                if (uniqueIdSet.add(notification.id)) {
                    return@mapNotNull notification
                } else {
                    return@mapNotNull null
                }
            }.toMutableList()

            if (mutableNotifications.size > 1) {
                // Newest publishDate first.
                mutableNotifications.sortWith(compareByDescending { it.publishDate })
            }

            this.notifications = mutableNotifications
            broadcastAction(ACTION_NOTIFICATIONS_CHANGED)
            success?.invoke()
        }, failure)
    }

    fun refreshNotifications(success: (() -> Unit)?, failure: (((Throwable) -> Unit)?)) = this.fetchNotifications(0, { notifications ->
        if (notifications == null) {
            return@fetchNotifications
        }
        // Replaces the list outright with page 0, dropping later pages and skipping the dedup and
        // sort used by fetchMoreNotifications.
        this.notifications = notifications
        this.broadcastAction(ACTION_NOTIFICATIONS_CHANGED)
        success?.invoke()
    }, failure)

    fun markNotificationRead(id: String) {
        val index = notifications.indexOfFirst { notification ->
            notification.id == id
        }
        if (index >= 0) {
            val notification = notifications[index]
            // Marks the object read in place and updates the list before the request, so the UI
            // changes at once. The request is sent even when the id is not in the local list.
            notification.read = true
            val newNotifications = notifications.toMutableList()
            newNotifications[index] = notification
            unreadTotal?.also {
                // The count is clamped at 0, and a null total stays null.
                unreadTotal = maxOf(0, it - 1)
            }
            notifications = newNotifications
            broadcastAction(ACTION_NOTIFICATIONS_CHANGED)
        }

        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val markReadService = ServiceFactory.getAuthService(token)
        markReadService.markNotificationRead(DeleteBase(id)).enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                Log.e(TAG, "mark read notification[$id] fail: $t")
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {}
        })
    }

    fun markCollectionRead(collectionType: DomoNotificationCollectionType) {
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val markCollectionReadService = ServiceFactory.getAuthService(token)
        markCollectionReadService.markCollectionNotificationsRead(DomoNotificationCollectionReadIn(collectionType)).enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                Log.e(TAG, "markReadCollectionNotifications fail: $t")
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                when (collectionType) {
                    DomoNotificationCollectionType.COMMENT -> {
                        val count = notificationSummary?.unreadCommentCount ?: 0
                        // These summary fields are changed in place, so the notificationSummary
                        // setter does not fire. That is why ACTION_SUMMARY_CHANGED is sent
                        // explicitly below.
                        notificationSummary?.unreadCommentCount = 0
                        notificationSummary?.latestCommentUser = null

                        count.takeIf { it > 0 }?.also {
                            unreadTotal?.also {
                                // For example, an unreadTotal of 10 with 3 unread comments becomes
                                // 7, and 12 unread comments would clamp it to 0.
                                unreadTotal = maxOf(0, it - count)
                            }
                        }
                    }
                    DomoNotificationCollectionType.VOTE -> {
                        val count = notificationSummary?.unreadVoteCount ?: 0
                        notificationSummary?.unreadVoteCount = 0
                        notificationSummary?.unreadVoteAmount = null

                        count.takeIf { it > 0 }?.also {
                            unreadTotal?.also {
                                unreadTotal = maxOf(0, it - count)
                            }
                        }
                    }
                    else -> {}
                }
                broadcastAction(ACTION_SUMMARY_CHANGED)
            }
        })
    }

    fun clearModQueueNews() {
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val clearModQueueNewsService = ServiceFactory.getAuthService(token)
        clearModQueueNewsService.markModQueueRead().enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {}

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                modQueueNews = null
            }
        })
    }

    /**
     * Returns the last match in list order. After a merge the list is newest first, so this is the
     * oldest unread match.
     */
    fun findLastUnread(condition: (DomoNotification) -> Boolean): DomoNotification? = notifications.filter {
        notification ->
        !notification.read
    }.findLast { notification ->
        condition(notification)
    }

    fun deleteNotification(id: String, failure: (() -> Unit)) {
        var removeItem: DomoNotification? = null
        val index = notifications.indexOfFirst {
            it.id == id
        }
        val newNotifications = this.notifications.toMutableList()
        if (index >= 0) {
            // The item is removed before the request. If the server refuses, the item is put back
            // at the same index of this snapshot list.
            removeItem = newNotifications.removeAt(index)
            notifications = newNotifications
            broadcastAction(ACTION_NOTIFICATIONS_CHANGED)

            if (removeItem?.read == false) {
                unreadTotal?.also {
                    unreadTotal = maxOf(0, it - 1)
                    broadcastAction(ACTION_UNREAD_COUNT_CHANGED)
                }
            }
        }

        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val deleteService = ServiceFactory.getAuthService(token)
        deleteService.deleteNotification(DeleteBase(id)).enqueue(object: Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                failure()
                // Restore the removed item when the request fails
                removeItem?.also {
                    newNotifications.add(index, it)
                    notifications = newNotifications
                    broadcastAction(ACTION_NOTIFICATIONS_CHANGED)
                }
                Log.e(TAG, "delete notification[$id] fail: $t")
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                // A missing body gives a null code, which is treated as a failure too.
                if (response.body()?.code != 0) {
                    failure()
                    removeItem?.also {
                        newNotifications.add(index, it)
                        notifications = newNotifications
                        broadcastAction(ACTION_NOTIFICATIONS_CHANGED)
                    }
                }
            }
        })
    }

    private fun broadcastAction(action: String) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(DimoCommunity.shared.context)
        val intent = Intent()
        intent.action = action
        localBroadcastManager.sendBroadcast(intent)
    }
}
