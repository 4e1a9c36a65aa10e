package sh.tyy.tycore

import android.content.Context
import java.util.UUID

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same for this
 * installation and is sent as the device id.
 */
object DeviceIdHelper {
    private const val PREFERENCES = "sh.tyy.tycore.device"
    private const val KEY_DEVICE_ID = "device_id"

    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String {
        val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }
}
