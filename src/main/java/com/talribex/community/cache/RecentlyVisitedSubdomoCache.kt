package com.talribex.community.cache

import android.content.Context
import android.util.LruCache
import com.github.kittinunf.fuse.core.b_2
import com.github.kittinunf.fuse.core.c_2
import com.github.kittinunf.fuse.core.e_2
import com.github.kittinunf.fuse.core.f_2
import com.github.kittinunf.fuse.core.j_2
import com.github.kittinunf.result.a_2
import java.io.File

class RecentlyVisitedSubdomoCache(context: Context) {

    /**
     * This is null when no external files directory is available, so every method then does
     * nothing or returns an empty set.
     */
    private val cache: b_2<String>? = getCacheDirectory(context)?.let { cacheDirectory ->
        e_2.a(
            c_2.a_5.b(
                cacheDirectory.absolutePath,
                "RecentlyVisitedSubdomos.json",
                j_2(),
            ) { config: f_2<String> ->
                config.j(com.github.kittinunf.fuse.android.b_2(LruCache(10)))
            }
        )
    }

    fun clear() {
        cache?.removeAll()
    }

    fun add(subdomoId: String) {
        cache?.let { e_2.i(it, subdomoId, subdomoId) }
    }

    fun getRecentSubdomoIds(): Set<String> {
        val cache = cache ?: return emptySet()
        val subdomoIds = mutableSetOf<String>()

        try {
            for (id in cache.b()) {
                // Caps the result at 10 ids, the same size as the LruCache.
                if (subdomoIds.size >= 10) return subdomoIds
                when (val result = e_2.d(cache, id)) {
                    is a_2.c_2 -> subdomoIds.add(result.e())
                    is a_2.b_2 -> Unit
                }
            }
        } catch (e: Exception) {
            // Read failures are logged, and the ids collected so far are still returned.
            e.printStackTrace()
        }

        return subdomoIds
    }

    companion object {
        private fun getCacheDirectory(context: Context): File? {
            return context.getExternalFilesDir(null)?.let { File(it, "CommunityCache") }
        }
    }
}
