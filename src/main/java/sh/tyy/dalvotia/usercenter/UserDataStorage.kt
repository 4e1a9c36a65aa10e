/*
 * Persists one User as Gson JSON, encrypted with RNCryptor under a key the caller supplies. It is
 * kept in a single UserData file inside a UserCenter directory under the app's files directory.
 * saveUser overwrites the file, loadUser reverses the steps with the same key, and clearUser
 * deletes it. All three go through the path helpers, which create the directory when it is
 * missing.
 */
package sh.tyy.dalvotia.usercenter

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import sh.tyy.dalvotia.usercenter.model.User
import java.io.File
import java.io.FileOutputStream
import tgio.rncryptor.RNCryptorNative

object UserDataStorage {

    private const val TAG = "sh.tyy.dalvotia.storage"

    private const val USER_CENTER_DIR_NAME = "UserCenter"
    private const val USER_DATA_FILE_NAME = "UserData"

    private fun getUserCenterDir(context: Context): File {
        val directory = File(context.filesDir, USER_CENTER_DIR_NAME)

        if (!directory.exists()) {
            directory.mkdirs()
        }

        return directory
    }

    private fun getUserDataFile(context: Context): File {
        return File(getUserCenterDir(context), USER_DATA_FILE_NAME)
    }

    /**
     * Returns null when the file is missing, and also when reading, decrypting with this key or
     * parsing the JSON throws.
     */
    fun loadUser(context: Context, secretKey: String): User? {
        val file = getUserDataFile(context)
        try {
            if (!file.exists()) {
                return null
            }
            val cryptorText = file.readText()
            val cryptor = RNCryptorNative()
            val data = cryptor.decrypt(cryptorText, secretKey)
            val gson = Gson()
            return gson.fromJson(data, User::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Logs the removal even when no file existed.
     */
    fun clearUser(context: Context) {
        val file = getUserDataFile(context)
        if (file.exists()) {
            file.delete()
        }
        Log.i(TAG, "Remove User Info From Storage")
    }

    /**
     * Replaces any previous contents. Unlike loadUser, errors from serializing, encrypting or
     * writing propagate to the caller.
     */
    fun saveUser(context: Context, user: User, secretKey: String) {
        val gson = Gson()
        val cache = gson.toJson(user)
        val cryptor = RNCryptorNative()
        val data = cryptor.encrypt(cache, secretKey)
        val output = FileOutputStream(getUserDataFile(context))
        output.use {
            it.write(data)
        }
        Log.i(TAG, "Save User Info To Storage")
    }
}
