package standin.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Stand-in for the app's back ends, which can't be had here: the book-notes services (user centre,
 * sync, clock-in, Kindle clippings, book search, products, activities, version check), the
 * community API, and the image store (OSS) both sides upload to. One HTTP server on a free port of
 * this machine keeps all state in memory. The app finds it through its one back-end setting, the
 * system property `dalvotia.backend` (src/main/java/service/ServiceHost.kt), which [local] sets.
 *
 * Sign-in codes are printed, as an SMS gateway would send them. Orders and preorders stay unpaid;
 * VIP and coins come only from a test's own call ([grantVip], [grantCoins]). Replies that the app
 * checks against the product's signature go out unsigned, as data, and the app refuses them.
 */
class BackendServer {
    internal val gson: Gson = GsonBuilder().create()
    private val routes = mutableListOf<Route>()

    /**
     * Bound at once to a free port of this machine, so that URLs can be made before [start]. The
     * app opens a connection per call (a client of its own each), which stays idle until the 30 s
     * idle timeout; beyond the JDK server's default of 200 idle connections, it closes each
     * connection after its answer without telling the client, and an upload that reuses it fails.
     * The property is read once per JVM, when the first server is made.
     */
    private val http: HttpServer = System.setProperty("sun.net.httpserver.maxIdleConnections", Int.MAX_VALUE.toString())
        .let { HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0) }

    /** `http://<loopback>:<port>/` */
    val baseUrl: String = "http://${http.address.address.hostAddress}:${http.address.port}/"

    /** The last code sent to each phone, by `areaCode + phone`. */
    internal val smsCodes = mutableMapOf<String, String>()
    internal var nextId = 1000
    internal val notes = NotesState()
    internal val community = CommunityState()
    internal val uploads = UploadState()

    init {
        notesRoutes()
        communityRoutes()
        uploadRoutes()
    }

    /** Starts answering; returns the base URL. */
    fun start(): String {
        http.createContext("/") { exchange -> synchronized(this) { serve(exchange) } }
        http.start()
        return baseUrl
    }

    fun stop() = http.stop(0)

    /** The code last sent to a phone, as the user would read it from the SMS. */
    fun smsCode(areaCode: String, phone: String): String? = synchronized(this) { smsCodes[areaCode + phone] }

    internal fun sendSms(areaCode: String, phone: String): String {
        val code = (1000..9999).random().toString()
        smsCodes[areaCode + phone] = code
        println("[SMS to +$areaCode $phone] verification code: $code")
        return code
    }

    internal fun checkSms(areaCode: String, phone: String, code: String?): Boolean =
        code != null && smsCodes[areaCode + phone] == code

    internal fun newId(): Int = nextId++

    // ---- routing ----

    internal class Route(val method: String, pattern: String, val handle: (Call) -> Any?) {
        val segments = pattern.trim('/').split('/').filter { it.isNotEmpty() }
        val literals = segments.count { !it.startsWith("{") && it != "**" }

        fun match(method: String, parts: List<String>): Map<String, String>? {
            if (method != this.method) return null
            val params = mutableMapOf<String, String>()
            for ((i, segment) in segments.withIndex()) {
                if (segment == "**") {
                    params["**"] = parts.drop(i).joinToString("/")
                    return params
                }
                val part = parts.getOrNull(i) ?: return null
                if (segment.startsWith("{")) params[segment.trim('{', '}')] = part
                else if (segment != part) return null
            }
            return if (parts.size == segments.size) params else null
        }
    }

    internal fun route(method: String, pattern: String, handle: (Call) -> Any?) {
        routes += Route(method, pattern, handle)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val parts = exchange.requestURI.rawPath.trim('/').split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it, "UTF-8") }
            val method = exchange.requestMethod.uppercase()
            val found = routes.mapNotNull { r -> r.match(method, parts)?.let { r to it } }
                .maxByOrNull { it.first.literals }
            if (found == null) Reply.json(404, """{"code":404,"data":{}}""")
            else toReply(found.first.handle(Call(exchange, found.second)))
        } catch (fail: Fail) {
            fail.reply
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.json(500, """{"code":500,"data":{}}""")
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun toReply(value: Any?): Reply = when (value) {
        is Reply -> value
        is JsonElement -> Reply.json(200, value.toString())
        null -> Reply.json(200, "{}")
        else -> Reply.json(200, gson.toJson(value))
    }

    companion object {
        /** The server of this JVM, started once; the back-end setting points at it. */
        @JvmStatic
        fun local(): BackendServer = localServer

        private val localServer: BackendServer by lazy {
            BackendServer().also { System.setProperty("dalvotia.backend", it.start()) }
        }

        /** The start command's server: prints the base URL to give the app as `-Ddalvotia.backend=`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = BackendServer().start()
            println("dalvotia.backend=$url")
        }
    }
}

/** One request: its path parameters, query, headers and body. */
class Call(private val exchange: HttpExchange, val params: Map<String, String>) {
    val bytes: ByteArray by lazy { exchange.requestBody.readBytes() }
    /** Every value of each query key, in order (a list is sent as one key per value). */
    val queries: Map<String, List<String>> by lazy {
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.map {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })
    }
    val query: Map<String, String> by lazy { queries.mapValues { it.value.last() } }
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: JsonObject()
    }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    val token: String? get() = header("Authorization")?.substringAfter(' ')?.trim()
    val contentType: String get() = header("Content-Type") ?: "application/octet-stream"

    fun param(name: String): String = params[name] ?: ""
    fun q(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
    fun qInt(name: String, default: Int): Int = q(name)?.toIntOrNull() ?: default
    fun str(name: String): String? = body.s(name)
}

class Reply(val status: Int, val type: String, val bytes: ByteArray) {
    companion object {
        fun json(status: Int, text: String) = Reply(status, "application/json; charset=utf-8", text.toByteArray())
        fun html(text: String) = Reply(200, "text/html; charset=utf-8", text.toByteArray())
    }
}

/** Thrown by a handler to answer with [reply] at once. */
class Fail(val reply: Reply) : RuntimeException()

// ---- JSON helpers ----

internal val jsonGson = Gson()

/** A JSON object of the given pairs; nulls are left out. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) if (v != null) add(k, json(v))
}

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    else -> jsonGson.toJsonTree(value)
}

fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(json(it)) } }

fun JsonObject.s(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.i(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt()
fun JsonObject.l(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong()
fun JsonObject.b(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean
fun JsonObject.o(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.a(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
fun JsonArray.strings(): List<String> = mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString }

/** A copy without the keys that start with `_` (the server's own bookkeeping). */
fun JsonObject.public(): JsonObject = JsonObject().also { out -> entrySet().forEach { (k, v) -> if (!k.startsWith("_")) out.add(k, v) } }

/** Rows of one entity, by id, in the order they were added. */
class Table {
    val rows = LinkedHashMap<String, JsonObject>()
    operator fun get(id: String?): JsonObject? = rows[id]
    fun put(id: String, row: JsonObject): JsonObject = row.also { rows[id] = it }
    fun remove(id: String?) = rows.remove(id)
    val all: Collection<JsonObject> get() = rows.values
}

/** The slice [offset, offset + limit) of a list. */
fun <T> List<T>.page(offset: Int, limit: Int): List<T> = drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0))

/** The community's date form, e.g. `2024-05-01T12:00:00+0800`. */
fun stamp(ms: Long = System.currentTimeMillis()): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(Date(ms))

fun parseStamp(text: String?): Long? = text?.let { runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(it)!!.time }.getOrNull() }
