// Stand-in for Umeng Push's UmengNotifyClickActivity (com.umeng.message), a push service's SDK:
// the activity a phone maker's push notification opens; it hands its intent to onMessage.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UmengNotifyClickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onMessage(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onMessage(intent)
    }

    open fun onMessage(intent: Intent) {}
}
