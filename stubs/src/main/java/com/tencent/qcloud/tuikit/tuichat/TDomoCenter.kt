// Part of the TUIKit stand-in (com.tencent.qcloud.tuikit): the app's hook into the kit's chat
// screen, kept in the kit's package as the app's code names it; the chat screen hands taps on the
// partner's icon and on its menu to the configured interceptor.
package com.tencent.qcloud.tuikit.tuichat

import android.content.Context
import android.view.View

class TDomoCenter private constructor() {
    interface Interceptor {
        fun onClickChatUserIcon(view: View, userId: String)

        fun onClickChatMenu(context: Context, userId: String)
    }

    var context: Context? = null
        private set
    var interceptor: Interceptor? = null
        private set

    fun configure(context: Context, interceptor: Interceptor) {
        this.context = context.applicationContext
        this.interceptor = interceptor
    }

    companion object {
        @JvmStatic
        val shared = TDomoCenter()
    }
}
