/*
 * Reports whether the device's active network offers internet access, returning false when the
 * connectivity service, an active network or its capabilities cannot be obtained.
 */
package platform

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {
    /** Whether the active network is connected to the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        // This checks only the declared internet capability, not whether the connection has been
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
