package com.talribex.community.url.core

import android.net.Uri
import android.os.Handler
import android.os.Looper
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.util.concurrent.Executors

/** What a link preview shows of a page. */
interface UrlInfo {
    var title: String?
    var description: String?
    var image: String?
}

/** Told on the main thread how parsing a page ended. */
interface URLInfoListener {
    fun onInfoParsed(uri: Uri, result: UrlInfo)

    fun onError(uri: Uri, error: String)
}

fun String?.isBlankOrNull(): Boolean = this == null || isBlank()

/**
 * Fetches a page with Jsoup off the main thread and reads its preview from the Open Graph tags,
 * then the Twitter card tags, then the schema.org tags; each fills only what the ones before it
 * left blank, and the page's own title and description come last.
 */
class URLInfoParser(private val listener: URLInfoListener) {

    /** The page being read; the tag parsers run in it. */
    class DocumentScope(val document: Document)

    fun parse(uri: Uri) {
        executor.execute {
            val result = try {
                val document = Jsoup.connect(uri.toString()).timeout(TIMEOUT_MILLIS).get()
                Result.success(DocumentScope(document).parse())
            } catch (e: Exception) {
                Result.failure(e)
            }
            mainHandler.post {
                result.onSuccess { listener.onInfoParsed(uri, it) }
                    .onFailure { listener.onError(uri, it.message ?: it.toString()) }
            }
        }
    }

    private fun DocumentScope.parse(): UrlInfo {
        val metaElements = document.select("meta")
        val info = parseOpenGraph(metaElements)
        for (other in listOf(parseTwitterCard(metaElements), parseSchema(metaElements))) {
            if (info.title.isBlankOrNull()) info.title = other.title
            if (info.description.isBlankOrNull()) info.description = other.description
            if (info.image.isBlankOrNull()) info.image = other.image
        }
        if (info.title.isBlankOrNull()) info.title = document.title()
        if (info.description.isBlankOrNull()) {
            info.description = document.select("meta[name=description]").attr("content")
        }
        return info
    }

    companion object {
        private const val TIMEOUT_MILLIS = 10_000
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
