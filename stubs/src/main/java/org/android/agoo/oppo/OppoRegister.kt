// Stand-in for Umeng's OPPO push channel (org.android.agoo), a push service's SDK: the channel
// registers only on a OPPO phone's own push service, which this device does not have.
package org.android.agoo.oppo

import android.content.Context

object OppoRegister {
    @JvmStatic
    fun register(context: Context, appKey: String, appSecret: String) {}
}
