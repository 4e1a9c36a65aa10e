// Stand-in for Umeng Push's UmengMessageHandler (com.umeng.message), a push service's SDK: what the
// app does with a pushed message; the default notification is the SDK's own (null).
package com.umeng.message

import android.app.Notification
import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {
    open fun dealWithCustomMessage(context: Context?, msg: UMessage?) {}

    open fun getNotification(context: Context?, msg: UMessage?): Notification? = null
}
