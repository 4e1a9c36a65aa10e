// Stand-in for Tray's AppPreferences (net.grandcentrix.tray), not served here: the same calls,
// kept in the app's SharedPreferences file "tray" instead of Tray's ContentProvider.
package net.grandcentrix.tray

import android.content.Context

class AppPreferences(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("tray", Context.MODE_PRIVATE)

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    /** As in Tray, a missing key throws. */
    fun getLong(key: String): Long {
        if (!prefs.contains(key)) throw NoSuchElementException("no item for key $key")
        return prefs.getLong(key, 0)
    }

    fun put(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun put(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun put(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun put(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()
}
