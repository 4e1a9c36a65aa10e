/*
 * Small settings helpers. They build a fresh random device id, list cache paths under a given
 * folder, and derive a short key from a file name.
 */
package sh.tyy.dalvotia.settings

import platform.TextUtils
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.io.File
import java.util.Locale
import java.util.UUID

object SettingsHelper {

    fun buildDeviceId(): String {
        val randomString = UUID.randomUUID().toString()
        val realRandomString = randomString.replace("-", "").uppercase(Locale.ROOT)
        val user = UserCenterManager.getUser()
        val userIdPrefix = user?.shimoID ?: ""
        // With no user the prefix is empty, so the id starts with a hyphen. Otherwise it is the
        // user id, 32 uppercase hex characters and the Android suffix.
        return "$userIdPrefix-$realRandomString-Android"
    }

    fun listCacheFiles(inputFolder: File): List<String> {
        return listOf(
            "files/.realm.temp",
            "files/default.realm.management",
            "files/realm-object-server",
            "cache",
            "app_sslcache",
            "lldb"
        ).map { filename ->
            File(inputFolder, filename).absolutePath
        }
    }

    fun getFileKey(filename: String): String {
        // Dropping .zip first gives "a.zip" and "a" the same key, namely the first eight
        // characters of the hash.
        return TextUtils.hash(filename.removeSuffix(".zip")).substring(0, 8)
    }
}
