// Stand-in for TUIKit's one-to-one chat screen (com.tencent.qcloud.tuikit), an IM service's UI kit:
// with no IM service it has no messages to show; it shows the partner's name, whose tap goes to the
// interceptor as a tap on the partner's icon, and a menu button that opens the chat's settings.
package com.tencent.qcloud.tuikit.tuichat

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class TUIC2CChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val chatId = intent.getStringExtra("chatId").orEmpty()
        val interceptor = TDomoCenter.shared.interceptor
        val name = TextView(this).apply {
            text = intent.getStringExtra("chatName") ?: chatId
            setOnClickListener { interceptor?.onClickChatUserIcon(it, chatId) }
        }
        val menu = Button(this).apply {
            text = "…"
            setOnClickListener { interceptor?.onClickChatMenu(this@TUIC2CChatActivity, chatId) }
        }
        setContentView(LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(name, LinearLayout.LayoutParams(0, -2, 1f))
            addView(menu)
        })
    }
}
