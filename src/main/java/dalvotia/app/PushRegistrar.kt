/*
 * Registers the four vendor push channels on the Application, one register call each in a fixed
 * order, returning nothing and checking no result.
 */
package dalvotia.app

import android.app.Application
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object PushRegistrar {
    /**
     * 注册厂商推送通道（华为、小米、OPPO、vivo）
     */
    fun registerPushChannels(application: Application) {
        HuaWeiRegister.register(application)
        MiPushRegistar.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY", false)
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
        VivoRegister.register(application)
    }
}
