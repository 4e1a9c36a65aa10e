package sh.tyy.dalvotia.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import platform.NetworkUtil
import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteTag
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.tycore.common.ThrottledTask

class SyncManager {

    companion object {
        val instance: SyncManager by lazy { SyncManager() }

        /**
         * Delay in milliseconds between a scheduleSync call and its timer task trying to start a
         * sync.
         */
        const val AUTO_SYNC_DELAY_MS: Long = 500
    }

    object Broadcast {
        /**
         * Same action string that updateSyncState puts on every state-change broadcast, so
         * receivers can filter on this constant.
         */
        const val STATE_CHANGED = "sh.tyy.sync.broadcast.state.changed"
    }

    /**
     * Changed only through updateSyncState, which broadcasts each real change.
     */
    var isSyncing = false
        private set
    private var syncJob: Job? = null
    private var syncStartTime: Date? = null
    /**
     * While true, startSync refuses every request until resume clears it.
     */
    private var hangUp = false
    /**
     * Collected by scheduleSync and consumed (reset) when a sync finishes, so each reminder flag
     * is reported in at most one finishing broadcast.
     */
    private var remindOnFailure = false
    private var isCancelled = false;
    private var lastError: Throwable? = null
    private var migrationPending = false
    private var retryOnFailure = false
    /**
     * Daemon timer: all auto-sync tasks run one after another on its single background thread.
     */
    private var timer = Timer(true)
    private var autoSyncTask: TimerTask? = null
    private var lastSuccessTime: Date? = null

    // Triggers a sync when the app becomes active, skipped if the last successful sync is less than a minute old
    private val throttle = lazy {
        ThrottledTask(60 * 1000L) {
            lastSuccessTime?.let {
                if (Date().time - it.time < 60 * 1000) {
                    return@ThrottledTask
                }
            }
            // Passing true asks for a failure reminder in the finishing broadcast.
            if (NetworkUtil.isNetworkAvailable(DimoApplication.sharedApplicationContext)) {
                scheduleSync(true)
            }
        }
    }
    private val throttleInstance: ThrottledTask
        get() = throttle.value

    /**
     * Registered in register for the app-became-active action; each such broadcast goes through
     * the throttled task rather than syncing directly.
     */
    private var activeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.broadcast.application.did.become.active" -> {
                    throttleInstance.request()
                }
            }
        }
    }

    private var syncClasses = mutableListOf<Any>()

    /**
     * Unregisters the network callback that register added, using the application context.
     */
    fun finalize() {
        val connMgr = DimoApplication.sharedApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connMgr.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Fires when a network becomes available; availability is rechecked through NetworkUtil before
     * a sync with reminder is scheduled.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (NetworkUtil.isNetworkAvailable(DimoApplication.sharedApplicationContext)) {
                scheduleSync(true)
            }
        }
    }

    private fun cancelSyncJob() {
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * Cancels the running job without clearing syncJob, so that job's finally still matches
     * syncJob and resets isSyncing to false.
     */
    fun hangUp() {
        hangUp = true
        syncJob?.cancel()
    }

    /**
     * Each call appends another five upload monitors and registers the receiver and network
     * callback again, so it is expected to run once. API 24+ follows the default network; older
     * versions listen for any network with internet capability.
     */
    fun register(context: Context) {
        syncClasses.add(UploadMonitor(NoteTag::class.java))
        syncClasses.add(UploadMonitor(Note::class.java))
        syncClasses.add(UploadMonitor(BookGroup::class.java))
        syncClasses.add(UploadMonitor(Book::class.java))
        syncClasses.add(UploadMonitor(Catalog::class.java))
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(activeReceiver, IntentFilter("sh.tyy.broadcast.application.did.become.active"))

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    fun resume() {
        hangUp = false
    }

    /**
     * Returns false without starting anything when UserCenterManager.resetPage() returns false;
     * otherwise the result of startSync.
     */
    fun sync(force: Boolean): Boolean {
        if (!UserCenterManager.resetPage()) {
            return false
        }
        return startSync(force)
    }

    /**
     * Returns true only when a job is launched; hang-up, a missing user or shimoID, or an unforced
     * request during a running sync all return false.
     */
    private fun startSync(force: Boolean): Boolean {
        if (hangUp) {
            Log.w("Sync", "isHangUp, ignore this sync action")
            return false
        }
        val user = UserCenterManager.getUser()
        user?.shimoID?.let { userId ->
            if (!force && isSyncing) {
                Log.w("Sync", "Synchronizing, ignore this sync action")
                return false
            } else if (force) {
                Log.w("Sync", "Sync force, cancel all sync task")
                // Clearing syncJob makes the old job's checks against syncJob fail, so its
                // completion cannot touch shared state; isSyncing stays true because
                // updateSyncState(true) is then a no-op.
                cancelSyncJob()
            }
            updateSyncState(true)
            retryOnFailure = false
            // Books sync before notes; if the book step throws, the note step does not run and the
            // error is recorded instead.
            syncJob = GlobalScope.launch {
                try {
                    BookSyncOperation(userId).execute()
                    NoteSyncOperation(userId).execute()

                    isCancelled = false
                    lastError = null
                } catch (exception: CancellationException) {
                    // Only the job still stored in syncJob records its outcome; a job replaced by
                    // a forced sync leaves the result to the newer one.
                    if (coroutineContext.job == syncJob) {
                        isCancelled = true
                        lastError = null
                    }
                    Log.e("Sync", "Sync cancelled")
                    exception.printStackTrace()
                } catch (error: Throwable) {
                    Log.e("Sync", "Sync fail: ${error}")
                    error.printStackTrace()
                    if (coroutineContext.job == syncJob) {
                        isCancelled = false
                        lastError = error
                    }
                } finally {
                    // The same identity check keeps a superseded job from ending the sync state
                    // that the newer job owns.
                    if (coroutineContext[Job] == syncJob) {
                        updateSyncState(false)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * remind and retry only ever set their flags to true here; false arguments leave earlier
     * requests in place. If the task's sync returns false and retry was set, it schedules once
     * more without retry, so a failed start gets at most one extra attempt per call.
     */
    fun scheduleSync(remind: Boolean = false, retry: Boolean = false) {
        Log.d("Sync", "Trigger auto sync")
        if (remind) {
            remindOnFailure = remind
        }
        if (retry) {
            retryOnFailure = retry
        }
        // purge only drops cancelled tasks from the queue; tasks already scheduled stay in place.
        timer.purge()
        autoSyncTask = object : TimerTask() {
            override fun run() {
                Log.d("Sync", "Auto sync timer fire")
                timer.purge()
                if (!sync(false) && retry) {
                    scheduleSync()
                }
            }
        }
        timer.schedule(autoSyncTask, AUTO_SYNC_DELAY_MS)
    }

    /**
     * Repeated calls with the current value do nothing, so each start and each finish is broadcast
     * once.
     */
    private fun updateSyncState(value: Boolean) {
        if (value == isSyncing) {
            return
        }
        isSyncing = value
        val localBroadcastManager = LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
        if (isSyncing) {
            Log.i("Sync", "Start Sync...")
            syncStartTime = Date()
            val intent = Intent().apply {
                setAction("sh.tyy.sync.broadcast.state.changed")
                putExtra("isSyncing", isSyncing)
            }
            localBroadcastManager.sendBroadcast(intent)
        } else {
            val now = Date()
            syncStartTime?.let { startTime ->
                val executionTime = (now.time - startTime.time) / 1000
                Log.i("Sync","execution time: ${String.format("%d:%02d:%02d",
                    executionTime / 3600,
                    (executionTime % 3600) / 60,
                    executionTime % 60
                )}")
            }

            val remind = remindOnFailure
            remindOnFailure = false

            // A cancelled run also leaves lastError null, so it counts as a success for the
            // one-minute throttle check.
            if (lastError == null) {
                lastSuccessTime = now
            }
            val intent = Intent().apply {
                action = "sh.tyy.sync.broadcast.state.changed"
                putExtra("remindOnFailure", remind)
                // The Throwable goes in as a Serializable extra; it is null after a success or
                // cancellation.
                putExtra("error", lastError)
                putExtra("isSyncing", isSyncing)
                putExtra("isCancelled", isCancelled)
            }
            localBroadcastManager.sendBroadcast(intent)


            // Migration is attempted only after an error-free run; after a failure the pending
            // flag is dropped without migrating.
            if (migrationPending) {
                if (lastError == null) {
                    UserCenterManager.migrateSyncService { e ->
                        migrationPending = false
                        if (e != null) {
                            Log.i("Sync", "migrateSyncService fail: ${e}")
                        } else {
                            Log.i("Sync", "migrateSyncService success")
                        }
                    }
                } else {
                    migrationPending = false
                }
            }
        }

    }

}
