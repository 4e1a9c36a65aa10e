/*
 * Keeps a small persistent set of subdomo ids in a Fuse cache under the app's external files
 * directory, storing each id as both key and value so repeats collapse into one entry.
 * rememberSubdomo writes, getRecentSubdomoIds reads back at most five, and clear empties the
 * store; when external storage is unavailable the store is null and each call does nothing or
 * returns an empty set.
 */
package com.talribex.community.cache

import android.content.Context
import android.util.LruCache
import com.github.kittinunf.fuse.android.MemLruCache
import com.github.kittinunf.fuse.core.CacheBuilder
import com.github.kittinunf.fuse.core.StringDataConvertible
import com.github.kittinunf.fuse.core.build
import com.github.kittinunf.fuse.core.get
import com.github.kittinunf.fuse.core.put
import com.github.kittinunf.result.Result
import java.io.File

class RecentSubdomoCache(
    context: Context
) {
    companion object {
        /**
         * Returns null when getExternalFilesDir returns null, which leaves store null.
         */
        private fun buildCacheDirectory(context: Context): File? {
            return context.getExternalFilesDir(null)?.let {
                File(it, "CommunityCache")
            }
        }
    }

    private val store = buildCacheDirectory(context)?.let {
        CacheBuilder.config(
            it.absolutePath,
            "RecentPostedSubdomos.json",
            StringDataConvertible(),
        ) {
            // The memory layer holds at most five entries, the same cap the read loop applies.
            memCache = MemLruCache(LruCache(5))
        }.build()
    }

    fun clear() {
        store?.removeAll()
    }

    fun rememberSubdomo(subdomoId: String) {
        store?.put(subdomoId, subdomoId)
    }

    fun getRecentSubdomoIds(): Set<String> {
        val st = store ?: return emptySet()
        val recentSubdomoIds = mutableSetOf<String>()
        try {
            val keys = st.allKeys()
            for (key in keys) {
                // Only successful reads count toward the cap: with seven keys where one get fails,
                // six keys are read and five ids returned.
                if (recentSubdomoIds.size >= 5) {
                    break
                }
                val value = st.get(key)
                if (value is Result.Success) {
                    recentSubdomoIds.add(value.value)
                }
            }
        } catch (e: Exception) {
            // An exception from allKeys or get ends the scan early, but ids collected before it
            // are still returned.
            e.printStackTrace()
        }
        return recentSubdomoIds
    }
}
