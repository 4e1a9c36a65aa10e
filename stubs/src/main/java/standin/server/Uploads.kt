package standin.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/*
 * Stand-in for the image store (Alibaba OSS) both sides upload to (part of BackendServer): the
 * upload tokens the community API hands out (/oss/upload-*-token), the objects themselves, put
 * path-style to /<bucket>/<key> (any bucket) and served back from the same URL, and the plain placeholder
 * pictures the server makes for AI artwork and avatars.
 */

internal const val BUCKET = "uploads"

internal class UploadState {
    /** By `bucket/key`. */
    val objects = mutableMapOf<String, Pair<String, ByteArray>>()
    /** Security token → the key prefix it may write under. */
    val tokens = mutableMapOf<String, String>()
}

/** Stores [bytes] under [key]; returns its URL. */
internal fun BackendServer.store(key: String, type: String, bytes: ByteArray): String {
    uploads.objects["$BUCKET/$key"] = type to bytes
    return "$baseUrl$BUCKET/$key"
}

/** A PNG of one solid colour, made from [seed], of the given size. */
internal fun placeholderPng(width: Int, height: Int, seed: String): ByteArray {
    val image = BufferedImage(width.coerceIn(1, 2048), height.coerceIn(1, 2048), BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.getHSBColor((seed.hashCode() and 0xffff) / 65535f, 0.45f, 0.85f)
    g.fillRect(0, 0, image.width, image.height)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

internal fun BackendServer.uploadRoutes() {
    // Upload tokens for a community user or a book-notes account, one kind of image each.
    route("GET", "oss/{kind}") { c ->
        val kind = c.param("kind").removePrefix("upload-").removeSuffix("-token")
        val uid = viewer(c)?.s("uid") ?: notes.accounts.all.firstOrNull { it.s("_token") == c.token }?.let { "notes-" + it.s("shimo_id") }
            ?: fail(401, 401)
        val security = java.util.UUID.randomUUID().toString()
        val prefix = "$kind/$uid/${java.util.UUID.randomUUID()}"
        uploads.tokens[security] = prefix
        // The token's own shape: no envelope.
        obj("bucket_name" to BUCKET, "security_token" to security, "access_key_id" to "standin-$uid", "access_key_secret" to security,
            "expiration" to stamp(System.currentTimeMillis() + 3_600_000), "object_key_prefix" to prefix)
    }
    // Objects of any bucket, put path-style and served back from the same URL.
    route("PUT", "{bucket}/**") { c ->
        val key = c.param("**")
        // A client that sends an upload token the server issued may write only under its prefix.
        c.header("x-oss-security-token")?.let { t -> uploads.tokens[t]?.let { if (!key.startsWith(it)) throw Fail(Reply.json(403, "{}")) } }
        uploads.objects[c.param("bucket") + "/" + key] = c.contentType to c.bytes
        Reply(200, "text/plain", ByteArray(0))
    }
    route("GET", "{bucket}/**") { c ->
        val (type, bytes) = uploads.objects[c.param("bucket") + "/" + c.param("**")] ?: throw Fail(Reply.json(404, "{}"))
        Reply(200, type, bytes)
    }
}
