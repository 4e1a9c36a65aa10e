/*
 * Keeps one DomoUser as JSON in a single fixed file inside the app's private files directory.
 * Reading and writing both go through Gson with a UriSerializer registered for Uri, so the stored
 * format matches in both directions. loadUser returns null when the file is missing or unreadable,
 * saveUser overwrites it, and clearUser deletes it.
 */
package com.talribex.community.usercenter

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.gson.GsonBuilder
import com.talribex.community.service.UriSerializer
import com.talribex.community.usercenter.model.DomoUser
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.Writer

object DomoUserCenterStorage {

    private const val LOG_TAG = "DomoUserCenterStorage"

    /**
     * Returns null both when nothing has been saved and when reading or parsing throws, so callers
     * cannot tell the two cases apart.
     */
    fun loadUser(context: Context): DomoUser? {
        val f = getUserFile(context)
        try {
            if (!f.exists()) {
                return null
            }

            val reader = FileReader(f)
            return reader.use { GsonBuilder()
                .registerTypeAdapter(Uri::class.java, UriSerializer())
                .create()
                .fromJson(reader, DomoUser::class.java) }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Load User Info From Storage, fail: $e")
            return null
        }
    }

    fun saveUser(context: Context, user: DomoUser) {
        val gson = GsonBuilder()
            .registerTypeAdapter(Uri::class.java, UriSerializer())
            .create()
        try {
            val f = getUserFile(context)
            // FileWriter truncates any earlier contents, so each save replaces the whole stored
            // user rather than merging with it.
            val writer: Writer = FileWriter(f)
            gson.toJson(user, writer)
            writer.flush()
            writer.close()
            Log.i(LOG_TAG, "Save User Info To Storage")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Save User Info To Storage, fail: $e")
        }
    }

    /**
     * Leaves things unchanged when no file exists, and logs the removal message in either case.
     */
    fun clearUser(context: Context) {
        val f = getUserFile(context)
        if (f.exists()) {
            f.delete()
        }
        Log.i(LOG_TAG, "Remove User Info From Storage")
    }

    private fun getUserFile(context: Context): File {
        return File(getStorageDir(context), "DomoUserData")
    }

    /**
     * Creates the directory on first use, so that the FileWriter in saveUser can open a file
     * inside it.
     */
    private fun getStorageDir(context: Context): File {
        return File(context.filesDir, "DomoUserCenter").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

}
