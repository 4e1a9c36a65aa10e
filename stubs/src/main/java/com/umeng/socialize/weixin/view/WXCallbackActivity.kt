// Stand-in for Umeng Share's WXCallbackActivity (com.umeng.socialize), a share and sign-in SDK:
// the screen WeChat answers to; with no WeChat here no answer comes, and it closes.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
