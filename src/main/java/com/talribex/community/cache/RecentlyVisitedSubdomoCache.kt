/*
 * Records visited subdomo IDs in a fuse cache that is stored in a JSON file under the app's
 * external files directory, with a ten-entry in-memory LRU in front. Each ID is stored as both key
 * and value, so reading back walks the keys and fetches their values. If no external files
 * directory is available, the cache is null, so add and clear do nothing and reads return an empty
 * set.
 */
package com.talribex.community.cache

import android.content.Context
import android.util.LruCache
import com.github.kittinunf.fuse.android.MemLruCache
import com.github.kittinunf.fuse.core.Cache
import com.github.kittinunf.fuse.core.CacheBuilder
import com.github.kittinunf.fuse.core.StringDataConvertible
import com.github.kittinunf.fuse.core.build
import com.github.kittinunf.fuse.core.get
import com.github.kittinunf.fuse.core.put
import com.github.kittinunf.result.Result
import java.io.File

class RecentlyVisitedSubdomoCache(context: Context) {

    /**
     * Built once at construction.
     */
    private val cache: Cache<String>? = getCacheDirectory(context)?.let { cacheDirectory ->
        CacheBuilder.config(
            cacheDirectory.absolutePath,
            "RecentlyVisitedSubdomos.json",
            StringDataConvertible(),
        ) {
            // This limits only the in-memory layer to ten entries and does not bound the file.
            memCache = MemLruCache(LruCache(10))
        }.build()
    }

    fun clear() {
        cache?.removeAll()
    }

    fun add(subdomoId: String) {
        cache?.put(subdomoId, subdomoId)
    }

    fun getRecentSubdomoIds(): Set<String> {
        val cache = cache ?: return emptySet()
        val subdomoIds = mutableSetOf<String>()

        try {
            for (id in cache.allKeys()) {
                // Stops once ten IDs are collected. Failed reads are skipped, so more than ten
                // keys may be visited to reach that count.
                if (subdomoIds.size >= 10) return subdomoIds
                when (val result = cache.get(id)) {
                    is Result.Success -> subdomoIds.add(result.value)
                    is Result.Failure -> Unit
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop, and the IDs gathered so far are still returned.
            e.printStackTrace()
        }

        return subdomoIds
    }

    companion object {
        private fun getCacheDirectory(context: Context): File? {
            // getExternalFilesDir returns null when shared storage is unavailable. This folder is
            // not created here.
            return context.getExternalFilesDir(null)?.let { File(it, "CommunityCache") }
        }
    }
}
