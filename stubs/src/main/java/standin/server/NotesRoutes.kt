/*
 * Serves the book-notes back end from in-memory state: each route reads and changes the shared
 * notes state, and every per-user route first goes through self, which refuses a path id whose
 * stored token differs from the one sent. Phone or OAuth sign-in makes an account through
 * newAccount the first time and finds it by phone or OAuth id after that. Sync and clock-in stamp
 * rows with syncTime, a clock that never goes back, so a row changed later always compares as
 * newer. Tests put state in place through grantVip, holdBook and holdSale, each of which runs
 * while holding the server's lock.
 */
package standin.server

import com.google.gson.JsonObject

/*
 * Stand-in for the book-notes side's back ends (part of BackendServer): the user centre under
 * /usercenter/ (and the root paths it calls with a leading slash), sync and clock-in under /sync/,
 * book search under /book/, Kindle clippings under /kindle/ (and /download). Replies use the user
 * centre's `{"success", "code", "response"}` envelope; dates are epoch seconds there and epoch
 * milliseconds in sync.
 */

internal class NotesState {
    /** Accounts by shimo_id; private keys: _token, _oauth (login way → id). */
    val accounts = Table()
    /** user id → kind (books, groups, catalogs, tags, notes) → rows by uuid. */
    val sync = mutableMapOf<String, MutableMap<String, Table>>()
    /** user id → book uuid → record date → {value, last_update_time}. */
    val clockIns = mutableMapOf<String, MutableMap<String, MutableMap<String, JsonObject>>>()
    var syncClock = 0L
    val missingBooks = mutableListOf<JsonObject>()
    /** The book catalogue the search holds besides the users' books (filled by [holdBook]). */
    val catalogue = mutableListOf<JsonObject>()
    val kindleFiles = mutableMapOf<String, Pair<String, Long>>()
    val orders = Table()
    val releases = mutableListOf<JsonObject>()
    val activities = mutableListOf<JsonObject>()
    /** Flash and booking sales by "flash-sale/<id>" or "booking-sale/<id>" (filled by [holdSale]). */
    val sales = mutableMapOf<String, JsonObject>()
    val products = listOf(
        product("vip-month", "VIP 1 month", 1200, 1, 1),
        product("vip-year", "VIP 12 months", 9800, 12, 2),
        product("vip-permanent", "VIP permanent", 19800, 0, 3),
    )

    private fun product(id: String, name: String, price: Int, months: Int, type: Int) = obj(
        "id" to id, "name" to name, "pay_info_name" to name, "origin_price" to price, "currency" to "CNY",
        "pay_desc" to "", "card_desc" to "", "price" to price, "count" to months, "type" to type,
    )
}

private const val KINDLE_CODE_LIFETIME_MS = 24 * 3600 * 1000L

internal fun ucOk(response: Any?): JsonObject = obj("success" to true, "code" to 0, "response" to response)

internal fun ucFail(code: Int): Nothing =
    throw Fail(Reply.json(200, obj("success" to false, "code" to code, "response" to obj("code" to code, "type" to 0)).toString()))

private fun nowSeconds() = System.currentTimeMillis() / 1000

/** The profile as the app reads it (`Profile`), unsigned: the app's signature check refuses it. */
internal fun profileOf(user: JsonObject): JsonObject = user.public().apply { addProperty("timestamp", nowSeconds()) }

private fun loginReply(user: JsonObject, isNew: Boolean) = ucOk(obj("profile" to profileOf(user).apply {
    addProperty("token", user.s("_token"))
    addProperty("new_user", isNew)
}))

/** The signed-in account named in the path; its token must be the one sent. */
private fun BackendServer.self(c: Call): JsonObject {
    val user = notes.accounts[c.param("id")]
    if (user == null || user.s("_token") != c.token) throw Fail(Reply.json(401, """{"success":false,"code":401}"""))
    return user
}

internal fun BackendServer.newAccount(fields: JsonObject): JsonObject {
    val id = newId().toString()
    val user = obj(
        "shimo_id" to id.toInt(), "user_name" to "User$id", "vip" to false, "expire" to 0, "vip_type" to "none",
        "ocr_count" to 0, "free_ocr_count" to 10, "sync_service_version" to 3,
        "_token" to java.util.UUID.randomUUID().toString(), "_oauth" to JsonObject(),
    )
    fields.entrySet().forEach { (k, v) -> user.add(k, v) }
    return notes.accounts.put(id, user)
}

internal fun BackendServer.accountByPhone(areaCode: String, phone: String): JsonObject? =
    notes.accounts.all.firstOrNull { it.s("phone") == phone && it.s("area_code") == areaCode }

/** VIP for a test: the account (and community user) of this phone becomes VIP for [days] days. */
fun BackendServer.grantVip(phone: String, days: Int = 30): Unit = synchronized(this) {
    val until = System.currentTimeMillis() + days * 86_400_000L
    notes.accounts.all.filter { it.s("phone") == phone }.forEach {
        it.addProperty("vip", true); it.addProperty("vip_type", "subscription"); it.addProperty("expire", until / 1000)
    }
    community.users.all.filter { it.s("phone") == phone }.forEach {
        it.addProperty("vip_expires_at", stamp(until)); it.addProperty("vip_level", 20)
    }
}

/** A book in the search's catalogue for a test: found by its title, author or ISBN. */
fun BackendServer.holdBook(title: String, author: String, isbn13: String): Unit = synchronized(this) {
    notes.catalogue += obj("id" to "book-${newId()}", "title" to title, "authors" to arr(listOf(author)), "isbn13" to isbn13)
}

/** A flash or booking sale for a test ([kind]: "flash-sale" or "booking-sale"), served under its "id". */
fun BackendServer.holdSale(kind: String, sale: JsonObject): Unit = synchronized(this) {
    notes.sales["$kind/${sale.s("id")}"] = sale
}

internal fun BackendServer.notesRoutes() {
    val uc = "usercenter"

    // ---- sign-in ----
    route("POST", "send-sms") { c ->
        val phone = c.str("phone") ?: ""
        if (!phone.matches(Regex("\\d{5,15}"))) ucFail(9100)
        sendSms(c.str("area_code") ?: "86", phone)
        ucOk(obj())
    }
    route("POST", "phone-login") { c ->
        val area = c.str("area_code") ?: "86"
        val phone = c.str("phone") ?: ""
        if (!checkSms(area, phone, c.str("code"))) ucFail(1000)
        smsCodes.remove(area + phone)
        val found = accountByPhone(area, phone)
        loginReply(found ?: newAccount(obj("phone" to phone, "area_code" to area)), found == null)
    }
    route("POST", "$uc/signin") { c ->
        val way = c.str("oauth_name") ?: ""
        val oauthId = c.str("oauth_id") ?: ucFail(1004)
        val found = notes.accounts.all.firstOrNull { it.o("_oauth")?.s(way) == oauthId }
        val user = found ?: newAccount(obj("_oauth" to obj(way to oauthId), "bound_wechat" to way.contains("wechat")))
        loginReply(user, found == null)
    }
    route("POST", "merge-user-info") { c ->
        val user = notes.accounts.all.firstOrNull { it.o("_oauth")?.s(c.str("oauth_name") ?: "") == c.str("oauth_id") } ?: ucFail(1004)
        val id = user.s("shimo_id")!!
        ucOk(obj("uid" to id, "token" to user.s("_token"), "avatar_url" to user.s("avatar_url"), "user_name" to user.s("user_name"),
            "book_count" to (notes.sync[id]?.get("books")?.all?.count { it.b("is_deleted") != true } ?: 0),
            "note_count" to (notes.sync[id]?.get("notes")?.all?.count { it.b("is_deleted") != true } ?: 0)))
    }

    // ---- profile and bindings ----
    route("GET", "$uc/user/{id}/profile") { c -> ucOk(obj("profile" to profileOf(self(c)))) }
    route("POST", "$uc/user/{id}/profile") { c ->
        val user = self(c)
        val profile = c.body.o("profile") ?: JsonObject()
        for (key in listOf("user_name", "birthday", "gender", "avatar_url")) profile.get(key)?.let { user.add(key, it) }
        ucOk(obj("profile" to profileOf(user)))
    }
    route("POST", "user/{id}/binding-login-way") { c ->
        val user = self(c)
        val way = c.str("login_way") ?: ""
        if (way == "phone") {
            val area = c.str("area_code") ?: "86"
            val phone = c.str("phone") ?: ""
            if (!checkSms(area, phone, c.str("code"))) ucFail(1000)
            if (accountByPhone(area, phone).let { it != null && it !== user }) ucFail(1002)
            user.addProperty("phone", phone); user.addProperty("area_code", area)
        } else {
            val oauthId = c.str("union_id") ?: ucFail(1004)
            if (notes.accounts.all.any { it !== user && it.o("_oauth")?.s(way) == oauthId }) ucFail(1002)
            user.o("_oauth")!!.addProperty(way, oauthId)
            user.addProperty(if (way == "new_wechat") "bound_new_wechat" else "bound_wechat", true)
        }
        ucOk(obj("profile" to profileOf(user)))
    }
    route("POST", "user/{id}/unbinding-login-way") { c ->
        val user = self(c)
        when (val way = c.str("login_way") ?: "") {
            "phone" -> { user.remove("phone"); user.remove("area_code") }
            else -> { user.o("_oauth")!!.remove(way); user.addProperty(if (way == "new_wechat") "bound_new_wechat" else "bound_wechat", false) }
        }
        ucOk(obj("profile" to profileOf(user)))
    }
    route("POST", "$uc/user/{id}/merge-wechat-user") { c ->
        val user = self(c)
        val target = notes.accounts[c.str("target_uid")]?.takeIf { it.s("_token") == c.str("target_token") } ?: ucFail(1005)
        target.o("_oauth")!!.entrySet().forEach { (k, v) -> user.o("_oauth")!!.add(k, v) }
        notes.accounts.remove(target.s("shimo_id"))
        user.addProperty("bound_wechat", true)
        loginReply(user, false)
    }
    route("POST", "$uc/user/{id}/sync-service") { c ->
        self(c).addProperty("sync_service_version", c.body.i("version") ?: 3)
        obj("code" to 0)
    }

    // ---- cancel account ----
    route("POST", "$uc/user/{id}/cancellable") { c ->
        val user = self(c)
        val oauth = user.o("_oauth")!!
        obj("code" to 0, "response" to obj("cancellable" to (user.b("vip") != true), "phone" to (user.s("phone") != null),
            "weibo" to oauth.has("weibo"), "wechat" to (oauth.has("wechat") || oauth.has("new_wechat")), "apple_id" to oauth.has("apple_id")))
    }
    route("POST", "$uc/user/{id}/send-cancel-account-verification-code") { c ->
        val user = self(c)
        sendSms(user.s("area_code") ?: "86", user.s("phone") ?: ucFail(1003))
        ucOk(obj())
    }
    route("POST", "$uc/user/{id}/cancel-account-token") { c ->
        val user = self(c)
        if (!checkSms(user.s("area_code") ?: "86", user.s("phone") ?: ucFail(1003), c.str("code"))) ucFail(1000)
        cancelToken(user)
    }
    route("POST", "$uc/user/{id}/check-cancel-account-auth") { c ->
        val user = self(c)
        if (user.o("_oauth")!!.s(c.str("oauth_name") ?: "") != c.str("oauth_id")) ucFail(1005)
        cancelToken(user)
    }
    route("POST", "$uc/user/{id}/cancel-account") { c ->
        val user = self(c)
        if (user.b("vip") == true) ucFail(6001)
        if (c.str("cancel_account_token") == null || user.s("_cancel_token") != c.str("cancel_account_token")) ucFail(6002)
        notes.accounts.remove(user.s("shimo_id"))
        obj("code" to 0)
    }

    // ---- purchases: preorders and agreements stay unpaid ----
    for (way in listOf("wechat", "oppo", "alipay")) route("POST", "$uc/user/{id}/preorder/$way") { c ->
        val user = self(c)
        val product = notes.products.firstOrNull { it.s("id") == c.str("product_id") } ?: ucFail(1004)
        val orderId = "order-${newId()}"
        notes.orders.put(orderId, obj("id" to orderId, "product_id" to product.s("id"), "user" to user.s("shimo_id"), "way" to way, "paid" to false))
        ucOk(when (way) {
            "wechat" -> obj("appid" to "", "partnerid" to "", "prepayid" to orderId, "package" to "Sign=WXPay",
                "noncestr" to orderId, "timestamp" to nowSeconds().toString(), "sign" to "")
            "alipay" -> obj("order_info" to "out_trade_no=$orderId&total_amount=${product.i("price")!! / 100.0}&subject=${product.s("name")}")
            else -> obj("preorder" to orderId)
        })
    }
    route("POST", "$uc/user/{id}/subscription-agreement/alipay") { c ->
        val user = self(c)
        val product = notes.products.firstOrNull { it.s("id") == c.str("product_id") } ?: ucFail(1004)
        val id = "agreement-${newId()}"
        notes.orders.put(id, obj("id" to id, "product_id" to product.s("id"), "user" to user.s("shimo_id"), "way" to "alipay", "paid" to false))
        ucOk(obj("page_url" to "${baseUrl}web/alipay/agreement/$id", "agreement_id" to id))
    }
    route("POST", "$uc/user/{id}/agreement-pay-status/alipay") { c ->
        self(c)
        val order = notes.orders[c.str("agreement_id")] ?: ucFail(1004)
        ucOk(obj("paid" to order.b("paid"), "agreement_id" to order.s("id")))
    }
    route("GET", "$uc/user/{id}/products") { c ->
        val user = self(c)
        ucOk(obj("convert_rate" to 10, "info" to ocrInfo(user), "products" to arr(notes.products), "activities" to arr(emptyList()),
            "flash_sales" to arr(emptyList()), "booking_sales" to arr(emptyList()), "default_product_id" to notes.products[1].s("id")))
    }
    // The server holds only the sales a test put there.
    for (kind in listOf("flash-sale", "booking-sale")) route("GET", "$uc/user/{id}/$kind/{aid}") { c ->
        self(c)
        ucOk(notes.sales["$kind/${c.param("aid")}"] ?: throw Fail(Reply.json(404, """{"success":false}""")))
    }

    // Redeem codes come encrypted for the product's own key, which this stand-in has not: like a
    // licence server it can't vouch for, it refuses every code.
    route("POST", "$uc/redeem") { _ -> ucFail(1000) }

    // ---- OCR quota (replies unsigned: the app's check refuses them) ----
    route("GET", "$uc/user/{id}/online-ocr-token") { c ->
        val user = self(c)
        val allow = user.b("vip") == true || (user.i("free_ocr_count") ?: 0) + (user.i("ocr_count") ?: 0) > 0
        ucOk(obj("ocr_token" to obj("allow" to allow, "expire" to nowSeconds() + 3600, "ocr_count" to user.i("ocr_count"))))
    }
    route("POST", "$uc/user/{id}/ocr-count") { c ->
        val user = self(c)
        val key = if ((user.i("free_ocr_count") ?: 0) > 0) "free_ocr_count" else "ocr_count"
        if (user.b("vip") != true) user.addProperty(key, ((user.i(key) ?: 0) - 1).coerceAtLeast(0))
        ucOk(obj("free_ocr_count" to user.i("free_ocr_count"), "ocr_count" to user.i("ocr_count"),
            "shimo_id" to user.i("shimo_id"), "timestamp" to nowSeconds()))
    }

    // ---- activities, version check, missing books ----
    route("GET", "$uc/activities") { c ->
        val now = nowSeconds()
        val live = notes.activities.filter { (it.l("start_time") ?: 0) <= now && now <= (it.l("end_time") ?: 0) && (it.s("platform") ?: c.q("platform")) == c.q("platform") }
        ucOk(obj("banners" to arr(live.filter { it.s("kind") == "banner" }), "books" to arr(live.filter { it.s("kind") == "book" })))
    }
    route("POST", "$uc/check-version") { c ->
        val newest = notes.releases.filter { it.s("bundle_id") == c.str("bundle_id") }.maxByOrNull { it.i("version_code") ?: 0 }
        ucOk(newest?.takeIf { (it.i("version_code") ?: 0) > (c.body.i("version_code") ?: 0) }
            ?: obj("forced" to 0, "ignore" to 1, "content" to "", "download_url" to "", "version_code" to c.body.i("version_code"), "version_name" to c.str("version_name")))
    }
    route("POST", "$uc/submit-missing-book") { c ->
        val name = c.str("book_name")?.takeIf { it.isNotBlank() } ?: return@route obj("success" to false)
        notes.missingBooks += obj("id" to "reported-${newId()}", "title" to name, "authors" to arr(listOfNotNull(c.str("author"))),
            "publisher" to c.str("publisher"), "url" to c.str("url"))
        obj("success" to true)
    }

    // ---- book search over the books the server holds ----
    route("GET", "book/book/search") { c ->
        val q = (c.q("q") ?: "").lowercase()
        val books = (notes.catalogue + notes.missingBooks + notes.sync.values.flatMap { it["books"]?.all ?: emptyList() }.filter { it.b("is_deleted") != true })
            .filter { b -> q.isNotEmpty() && listOf("title", "subtitle", "publisher", "d_id", "isbn13").any { b.s(it)?.lowercase()?.contains(q) == true } || b.a("authors").strings().any { it.lowercase().contains(q) } }
            .distinctBy { (it.s("title") ?: "") + it.a("authors").strings() }
        val start = c.qInt("skip", 0)
        val found = books.page(start, c.qInt("limit", 20)).map(::doubanBook)
        obj("count" to found.size, "start" to start, "total" to books.size, "books" to arr(found))
    }

    // ---- sync ----
    route("POST", "sync/books/{id}") { c -> sync(c, listOf("books", "groups", "catalogs")) }
    route("POST", "sync/notes/{id}") { c -> sync(c, listOf("tags", "notes")) }
    route("POST", "sync/book/clock-in/{id}") { c ->
        val user = self(c)
        val id = user.s("shimo_id")!!
        val book = c.str("book_uuid") ?: ""
        val days = notes.clockIns.getOrPut(id) { mutableMapOf() }.getOrPut(book) { mutableMapOf() }
        val date = c.str("record_date") ?: ""
        val time = c.body.l("last_update_time") ?: System.currentTimeMillis()
        if ((days[date]?.l("last_update_time") ?: 0) <= time) days[date] = obj("value" to c.body.i("value"), "last_update_time" to time)
        // The book goes out again to the user's other devices with its clock-ins.
        notes.sync[id]?.get("books")?.get(book)?.addProperty("last_sync_time", syncTime())
        obj("code" to 0, "response" to clockInItems(id, book))
    }

    // ---- Kindle clippings: uploaded under a code, downloaded by it ----
    route("GET", "kindle") { _ ->
        Reply.html("<html><body><h1>Kindle clippings</h1><form method=\"post\" enctype=\"multipart/form-data\">" +
            "<input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form></body></html>")
    }
    route("POST", "kindle") { c ->
        val text = if (c.contentType.startsWith("multipart/")) multipartFile(c) else String(c.bytes, Charsets.UTF_8)
        val code = generateSequence { (1..8).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".random() }.joinToString("") }
            .first { it !in notes.kindleFiles }
        notes.kindleFiles[code] = text to System.currentTimeMillis()
        Reply.html("<html><body><p>Code</p><h1 id=\"code\">$code</h1></body></html>")
    }
    route("GET", "download") { c ->
        val (_, at) = notes.kindleFiles[c.q("id")] ?: throw Fail(Reply.json(404, "{}"))
        if (System.currentTimeMillis() - at > KINDLE_CODE_LIFETIME_MS) throw Fail(Reply.json(403, "{}"))
        obj("download_url" to "${baseUrl}kindle/file/${c.q("id")}")
    }
    route("GET", "kindle/file/{code}") { c ->
        val (text, _) = notes.kindleFiles[c.param("code")] ?: throw Fail(Reply.json(404, "{}"))
        Reply(200, "text/plain; charset=utf-8", text.toByteArray())
    }

    // ---- the product's web pages (help, guides, invitation): plain pages of the server ----
    for (site in listOf("web", "www")) route("GET", "$site/**") { c ->
        Reply.html("<html><head><title>${c.param("**")}</title></head><body><h1>${c.param("**")}</h1></body></html>")
    }
}

private fun cancelToken(user: JsonObject): JsonObject {
    val token = java.util.UUID.randomUUID().toString()
    user.addProperty("_cancel_token", token)
    return obj("code" to 0, "response" to obj("token" to token))
}

private fun ocrInfo(user: JsonObject) = obj("available_days" to 0, "ocr_count" to user.i("ocr_count"), "timestamp" to nowSeconds())

private fun BackendServer.syncTime(): Long {
    notes.syncClock = maxOf(System.currentTimeMillis(), notes.syncClock + 1)
    return notes.syncClock
}

private fun BackendServer.clockInItems(userId: String, book: String) = arr(
    (notes.clockIns[userId]?.get(book) ?: emptyMap<String, JsonObject>()).filter { it.value.i("value") == 1 }
        .map { (date, v) -> obj("record_date" to date, "last_update_time" to v.l("last_update_time")) })

/**
 * One page of sync: stores the records sent (a newer `last_update_time` wins) with a new
 * `last_sync_time`, and answers with the records changed since the caller's last sync times,
 * oldest first, within its limit, and the totals left to fetch.
 */
private fun BackendServer.sync(c: Call, kinds: List<String>): JsonObject {
    val user = self(c)
    val id = user.s("shimo_id")!!
    val tables = notes.sync.getOrPut(id) { mutableMapOf() }
    val singular = mapOf("books" to "book", "groups" to "group", "catalogs" to "catalog", "tags" to "tag", "notes" to "note")
    for (kind in kinds) {
        val table = tables.getOrPut(kind) { Table() }
        for (e in c.body.a(kind)) {
            val row = e.asJsonObject
            val uuid = row.s("uuid") ?: continue
            val old = table[uuid]
            if (old != null && (old.l("last_update_time") ?: 0) > (row.l("last_update_time") ?: 0)) continue
            row.addProperty("last_sync_time", syncTime())
            table.put(uuid, row)
        }
    }
    var room = c.body.i("limit") ?: 100
    val reply = obj("code" to 0)
    for (kind in kinds) {
        val since = c.body.l("${singular[kind]}_last_sync_time") ?: Long.MIN_VALUE
        val newer = tables[kind]!!.all.filter { (it.l("last_sync_time") ?: 0) > since }.sortedBy { it.l("last_sync_time") }
        val sent = newer.take(room).map { row ->
            if (kind == "books") row.deepCopy().apply { add("clock_in_items", clockInItems(id, row.s("uuid")!!)) } else row
        }
        room -= sent.size
        reply.add(kind, arr(sent))
        reply.addProperty("total_$kind", newer.size)
    }
    return reply
}

private fun doubanBook(b: JsonObject): JsonObject {
    val image = b.s("image_url") ?: ""
    return obj(
        "id" to (b.s("d_id") ?: b.s("id") ?: ""), "title" to (b.s("title") ?: ""), "subtitle" to (b.s("subtitle") ?: ""),
        "author" to b.a("authors"), "translator" to arr(emptyList()), "pubdate" to (b.s("publish_date") ?: ""),
        "tags" to arr(b.a("tags").strings().map { obj("count" to 1, "name" to it, "title" to it) }),
        "origin_title" to (b.s("origin_title") ?: ""), "image" to image, "binding" to (b.s("binding") ?: ""),
        "catalog" to (b.s("catalog") ?: ""), "pages" to b.s("pages"),
        "images" to (b.o("images") ?: obj("small" to image, "medium" to image, "large" to image)),
        "alt" to (b.s("alt") ?: ""), "publisher" to (b.s("publisher") ?: ""), "isbn10" to "", "isbn13" to (b.s("isbn13") ?: ""),
        "url" to (b.s("url") ?: ""), "alt_title" to (b.s("alt_title") ?: ""), "author_intro" to (b.s("author_intro") ?: ""),
        "summary" to (b.s("summary") ?: ""),
    )
}

/** The content of the first file part of a multipart/form-data body. */
private fun multipartFile(c: Call): String {
    val boundary = "--" + c.contentType.substringAfter("boundary=").trim('"')
    val text = String(c.bytes, Charsets.ISO_8859_1)
    val part = text.split(boundary).firstOrNull { "filename=" in it } ?: text.split(boundary).getOrNull(1) ?: ""
    val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    return String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
}
