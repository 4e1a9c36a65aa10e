/*
 * Keeps the set of unlocked avatar ids in memory on one shared instance. The set is loaded once
 * from a JSON string list in app-private storage when the instance is first created. Adding ids
 * only changes memory; saveHistory writes the whole set back and replaces the file. A failed read
 * is printed and treated as an empty history, and a failed write is printed and skipped.
 */
package com.talribex.community.avatar

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talribex.community.DimoCommunity
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class UnlockedAvatarHistory {
    companion object {
        /**
         * Kotlin callers use instance, while Java callers reach it through instanceValue() or
         * getInstance().
         */
        @get:JvmName("instanceValue")
        val instance by lazy { UnlockedAvatarHistory() }
        fun getInstance(): UnlockedAvatarHistory = instance

        private fun getAvatarDir(context: Context): File {
            val baseDir = File(context.filesDir, "DomoAvatar")
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            return baseDir
        }

        private fun historyFile(context: Context): File {
            val dir = getAvatarDir(context)

            return File(dir, "unlockAvatarHistoryIds")
        }

        /**
         * Subclassing TypeToken keeps the List<String> element type at runtime so that Gson can
         * deserialize into it.
         */
        private class HistoryIdListType: TypeToken<List<String>>()

        private fun readIds(context: Context): Set<String> {
            val file = historyFile(context)
            try {
                return if (file.exists()) {
                    val list: List<String> = FileReader(file).use { fileReader ->
                        Gson().fromJson<List<String>>(fileReader, HistoryIdListType().type)
                    }
                    list.toSet()
                } else {
                    emptySet()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return emptySet()
            }
        }

        private fun writeIds(context: Context, list: List<String>) {
            try {
                val file = historyFile(context)

                val writer = FileWriter(file)
                Gson().toJson(list, writer)
                writer.flush()
                writer.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private var unlockedIds = readIds(DimoCommunity.instance.context).toMutableSet()

    val ids: Set<String>
        get() = unlockedIds

    fun addId(id: String) {
        unlockedIds.add(id)
    }

    fun addIds(ids: Set<String>) {
        unlockedIds.addAll(ids)
    }

    /**
     * The in-memory set is reset only when the file exists. Otherwise, unsaved ids stay in memory.
     */
    fun clearHistory(context: Context) {
        historyFile(context).let {
            if (it.exists()) {
                unlockedIds = mutableSetOf()
                it.delete()
            }
        }
    }

    fun saveHistory(context: Context) {
        writeIds(context, unlockedIds.toList())
    }
}
