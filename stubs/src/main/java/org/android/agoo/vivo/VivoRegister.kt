// Stand-in for Umeng's vivo push channel (org.android.agoo), a push service's SDK: the channel
// registers only on a vivo phone's own push service, which this device does not have.
package org.android.agoo.vivo

import android.content.Context

object VivoRegister {
    @JvmStatic
    fun register(context: Context) {}
}
