// Stand-in for the Fuse cache (com.github.kittinunf.fuse), not served here: a memory layer over a
// folder of one file per key, values turned to bytes by the given convertible.
package com.github.kittinunf.fuse.core

import com.github.kittinunf.fuse.android.MemLruCache
import com.github.kittinunf.result.Result
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

interface DataConvertible<T : Any> {
    fun convertFromData(bytes: ByteArray): T
    fun convertToData(value: T): ByteArray
}

class StringDataConvertible : DataConvertible<String> {
    override fun convertFromData(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
    override fun convertToData(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)
}

class Config<T : Any>(val cacheDir: String, val name: String, val convertible: DataConvertible<T>) {
    var memCache: MemLruCache = MemLruCache()
}

object CacheBuilder {
    fun <T : Any> config(dir: String, name: String, convertible: DataConvertible<T>, construct: Config<T>.() -> Unit = {}): Config<T> =
        Config(dir, name, convertible).apply(construct)
}

class Cache<T : Any> internal constructor(private val config: Config<T>) {
    private val folder = File(config.cacheDir, config.name)

    private fun fileOf(key: String) = File(folder, URLEncoder.encode(key, "UTF-8"))

    internal fun write(key: String, value: T) {
        folder.mkdirs()
        fileOf(key).writeBytes(config.convertible.convertToData(value))
        config.memCache.cache.put(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun read(key: String): T? {
        config.memCache.cache.get(key)?.let { return it as T }
        val file = fileOf(key)
        if (!file.exists()) return null
        return config.convertible.convertFromData(file.readBytes()).also { config.memCache.cache.put(key, it) }
    }

    /** The stored keys, the most recently put first. */
    fun allKeys(): Set<String> =
        (folder.listFiles() ?: emptyArray()).sortedByDescending { it.lastModified() }
            .mapTo(LinkedHashSet()) { URLDecoder.decode(it.name, "UTF-8") }

    fun removeAll() {
        config.memCache.cache.evictAll()
        folder.deleteRecursively()
    }
}

fun <T : Any> Config<T>.build(): Cache<T> = Cache(this)

fun <T : Any> Cache<T>.put(key: String, putValue: T): Result<T, Exception> =
    try {
        write(key, putValue)
        Result.Success(putValue)
    } catch (e: Exception) {
        Result.Failure(e)
    }

/**
 * Reads the memory layer, then the key's file. Unlike Fuse's get, which can take a lambda that
 * computes and stores a missing value, this stub takes no such lambda, so a missing key always
 * gives a Failure.
 */
fun <T : Any> Cache<T>.get(key: String): Result<T, Exception> =
    try {
        read(key)?.let { Result.Success(it) } ?: Result.Failure(NoSuchElementException("no value for key $key"))
    } catch (e: Exception) {
        Result.Failure(e)
    }
