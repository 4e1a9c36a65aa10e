// Stand-in for Umeng's Xiaomi push channel (org.android.agoo), a push service's SDK: the channel
// registers only on a Xiaomi phone's own push service, which this device does not have.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String, checkDevice: Boolean) {}
}
