// Stand-in for TUIKit's TUICore (com.tencent.qcloud.tuicore), an IM service's UI kit: starts a
// kit screen by its name (the chat screen is com.tencent.qcloud.tuikit.tuichat.TUIC2CChatActivity).
package com.tencent.qcloud.tuicore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.qcloud.tuikit.tuichat.TDomoCenter

object TUICore {
    private val activities = mapOf("TUIC2CChatActivity" to "com.tencent.qcloud.tuikit.tuichat.TUIC2CChatActivity")

    @JvmStatic
    fun startActivity(activityName: String, param: Bundle?) {
        val context: Context = TDomoCenter.shared.context ?: return
        val className = activities[activityName]
        if (className == null) {
            Log.e("TUICore", "no activity named $activityName")
            return
        }
        val intent = Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        param?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }
}
