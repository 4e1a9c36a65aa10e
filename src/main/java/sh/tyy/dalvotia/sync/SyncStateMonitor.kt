/*
 * Process-wide singleton that follows local sync-state broadcasts and republishes each change of
 * the syncing flag. Its receiver reads isSyncing from the incoming broadcast and assigns it to
 * syncing. The setter sends MONITOR_STATE_ACTION only when the value actually changes. On creation
 * it registers the receiver and then seeds the flag from SyncManager.
 */
package sh.tyy.dalvotia.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dalvotia.app.DimoApplication

/**
 * 监听同步状态广播，并在状态变化时向外转发“正在同步”的状态。
 */
internal class SyncStateMonitor {

    object Constants {
        const val MONITOR_STATE_ACTION = "sh.tyy.sync.monitor.state.changed"
    }

    /**
     * Ignoring an assignment equal to the current value means repeated broadcasts produce no
     * duplicate notifications.
     */
    var syncing = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
            LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
                .sendBroadcast(Intent().apply {
                    action = Constants.MONITOR_STATE_ACTION
                    putExtra("isSyncing", value)
                })
        }

    /**
     * The syncing property and both accessors read the same field.
     */
    fun isSyncing() = syncing
    @get:JvmName("syncingState")
    val isSyncing get() = syncing

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.sync.broadcast.state.changed" -> {
                    // A broadcast without the extra counts as not syncing.
                    val isSyncing = intent.getBooleanExtra("isSyncing", false)
                    syncing = isSyncing
                }
            }
        }
    }

    companion object {
        /**
         * Created on first access; shared and getInstanceLazy return this same object.
         */
        val instance: SyncStateMonitor by lazy {
            SyncStateMonitor()
        }
        val shared get() = instance
        fun getInstanceLazy() = instance
    }

    /**
     * The receiver is declared above this block, so it is initialized before it is registered
     * here. Seeding from SyncManager broadcasts once if sync is already running, because the field
     * starts as false.
     */
    init {
        LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
            .registerReceiver(receiver, IntentFilter("sh.tyy.sync.broadcast.state.changed"))
        syncing = SyncManager.instance.isSyncing
    }

    fun finalize() {
        LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
            .unregisterReceiver(receiver)
    }
}
