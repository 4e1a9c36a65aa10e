// Stand-in for Umeng's Huawei push channel (org.android.agoo), a push service's SDK: the channel
// registers only on a Huawei phone's own push service, which this device does not have.
package org.android.agoo.huawei

import android.content.Context

object HuaWeiRegister {
    @JvmStatic
    fun register(context: Context) {}
}
