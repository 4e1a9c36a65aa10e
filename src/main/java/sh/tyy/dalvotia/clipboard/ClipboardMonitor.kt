/*
 * Keeps the latest usable clipboard text and announces changes through a local broadcast.
 * startMonitoring reads the clipboard once and registers a receiver that reads it again on each
 * application-active broadcast. readClipboard trims the first clip item and keeps it only if it
 * has at least MIN_TEXT_LENGTH characters; otherwise it stores null. Every store goes through the
 * value setter. handled stays true after markHandled until a different text is stored.
 */
package sh.tyy.dalvotia.clipboard

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dalvotia.app.DimoApplication

/**
 * 剪贴板监听器
 * 监听应用激活状态下的剪贴板变化
 */
class ClipboardMonitor {
    private var currentText: String? = null
    private var handled = false

    companion object {
        const val TAG = "ClipboardImporter"
        private const val MIN_TEXT_LENGTH = 5

        val instance: ClipboardMonitor by lazy { ClipboardMonitor() }
    }

    object Constants {
        /**
         * 剪贴板内容变化广播
         */
        const val CONTENT_CHANGED_ACTION =
            "sh.tyy.dalvotia.broadcast.clipboard.content.didchange"
    }

    private var receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.broadcast.application.did.become.active" -> {
                    readClipboard()
                }
            }
        }
    }

    fun startMonitoring() {
        val manager = LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
        manager.registerReceiver(receiver,
            IntentFilter("sh.tyy.broadcast.application.did.become.active"))
        readClipboard()
    }

    private fun readClipboard() {
        val text = (DimoApplication.sharedApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.text
            ?.toString()
        if (text == null) {
            value = null
            return
        }
        val trimmed = text.trim()
        // For example, "  abcd  " trims to "abcd", four characters, so null is stored.
        value = if (trimmed.length >= MIN_TEXT_LENGTH) trimmed else null
    }

    private var value: String?
        get() = currentText
        set(value) {
            // Storing the same text again, or null over null, sends nothing and leaves handled
            // unchanged. So re-reading an unchanged clipboard on each activation does not make it
            // pending again.
            val changed = currentText != value
            currentText = value
            if (changed) {
                handled = false
                LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext).sendBroadcast(
                    Intent().apply { action = Constants.CONTENT_CHANGED_ACTION }
                )
            }
        }


    /**
     * 获取当前剪贴板文本
     */
    fun getCurrentText(): String? = currentText

    /**
     * 是否有待处理的内容
     */
    fun hasPendingContent(): Boolean = !handled && currentText != null

    /**
     * 标记当前内容已处理
     */
    fun markHandled() {
        handled = true
    }

    fun isHandled(): Boolean = handled
}
