// Stand-in for Fuse's Android memory layer (com.github.kittinunf.fuse.android), not served here:
// holds the given LruCache that the Fuse stand-in reads before its files.
package com.github.kittinunf.fuse.android

import android.util.LruCache

class MemLruCache(val cache: LruCache<String, Any> = LruCache(64))
