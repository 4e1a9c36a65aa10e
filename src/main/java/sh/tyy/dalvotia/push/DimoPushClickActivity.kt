/*
 * Handles a tapped push notification. The Umeng base class passes the message intent to onMessage,
 * which logs the extras. When the "body" string extra is non-empty, it opens MainTabBarActivity
 * and finishes.
 */
package sh.tyy.dalvotia.push

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.umeng.message.UmengNotifyClickActivity
import sh.tyy.dalvotia.tab.MainTabBarActivity

/**
 * 推送通知点击入口：消息体不为空时打开主页面。
 */
class DimoPushClickActivity : UmengNotifyClickActivity() {

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val bundle = intent.extras
        bundle?.let { Log.d(TAG, "bundle: $it") }
        val body = intent.getStringExtra("body")
        Log.d(TAG, "body: $body")
        if (!TextUtils.isEmpty(body)) {
            // The launch goes through runOnUiThread so startActivity and finish run on the main
            // thread. A null or empty body leaves this activity open.
            runOnUiThread { openMainTab() }
        }
    }

    private fun openMainTab() {
        startActivity(Intent(this, MainTabBarActivity::class.java))
        finish()
    }

    companion object {
        private const val TAG = "DimoPushClickActivity"
    }
}
