/*
 * Each provider owns one default Realm instance, opened on construction and closed through
 * closeDatabase, which first calls the subclass hook prepareClose. While the receiver is added to
 * the app-local LocalBroadcastManager by register, a user-changed broadcast triggers
 * resetDatabase, which closes the current Realm and opens a fresh default one. unregister removes
 * the receiver again. The companion opens default instances for callers that have no provider.
 */
package sh.tyy.dalvotia.database

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.realm.Realm

typealias RealmDataProvider = DatabaseProvider

abstract class DatabaseProvider(context: Context) {

    /**
     * 核心属性
     */
    var realm: Realm? = null
        /**
         * The JVM name keeps this getter from clashing with the explicit getRealm() function
         * below, which would otherwise have the same JVM signature.
         */
        @JvmName("currentRealm") get

    /** Subclasses read the Realm as getRealm() too. */
    fun getRealm(): Realm? = realm
    private val broadcastManager = LocalBroadcastManager.getInstance(context)
    private val userChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "sh.tyy.dalvotia.broadcast.user.changed" -> {
                    resetDatabase()
                }
            }
        }
    }

    abstract fun prepareClose()

    fun closeDatabase() {
        prepareClose()
        Log.w(LOG_TAG, "${javaClass.name} close database!")
        // A null or already closed Realm is skipped, so a repeated call only reruns prepareClose
        // and the log.
        realm?.run {
            if (!isClosed) {
                close()
            }
        }
        realm = null
    }

    fun register() {
        broadcastManager.registerReceiver(
            userChangeReceiver,
            IntentFilter("sh.tyy.dalvotia.broadcast.user.changed")
        )
    }


    private fun initRealm() {
        Log.i(LOG_TAG, "${javaClass.name} Init Sync Realm: ${javaClass.name}")
        realm = getDefaultRealm()
    }

    fun switchDatabase() {
        Log.w(LOG_TAG, "${javaClass.name} switch database!: ${javaClass.name}")
        resetDatabase()
    }

    /**
     * Closing before reopening releases the old instance; afterwards realm refers to a newly
     * opened default instance.
     */
    fun resetDatabase() {
        Log.w(LOG_TAG, "${javaClass.name} reset database!: ${javaClass.name}")
        closeDatabase()
        initRealm()
    }

    fun unregister() {
        broadcastManager.unregisterReceiver(userChangeReceiver)
    }

    /**
     * 初始化
     */
    init {
        initRealm()

    }

    companion object {
        const val LOG_TAG = "DatabaseProvider"

        // Callers open the default Realm under these names too; each call opens one to close.
        val FACTORY get() = this
        val realm: Realm get() = getDefaultRealm()
        fun create() = getDefaultRealm()
        fun openRealm() = getDefaultRealm()

        fun getDefaultRealm(): Realm {
            return Realm.getDefaultInstance()
        }
    }
}
