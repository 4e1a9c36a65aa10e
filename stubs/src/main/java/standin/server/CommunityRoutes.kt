/*
 * Holds the community's users, communities, posts, comments, notifications and orders as rows in
 * CommunityState and registers each route as a closure over them. me() finds the user whose
 * `_token` matches the call's token or fails with 401, while viewer() returns null instead. Views
 * such as post(), comment() and subdomo() start from public() and add derived fields: scores
 * summed from `_votes`, comment counts, membership, moderator flags and the viewer's own vote.
 * Lists go through timeline(), which filters with visible() and the date bounds, orders newest
 * first by reversing the table's order (or by score), starts at `since_id`, and pages with offset
 * and limit (defaults 0 and 20). Deletions only set `_deleted`, and notify() skips a missing
 * recipient and any user acting on their own content.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/*
 * Stand-in for the community API (part of BackendServer), at the server's root: replies use the
 * `{"code":0,"data":…}` envelope, errors a 4xx status with `{"code":n,"data":{}}`, dates the form
 * `yyyy-MM-dd'T'HH:mm:ssZ`. Users, communities ("subdomos"), posts, comments and notifications
 * are JSON rows; keys that start with `_` are the server's own and never sent.
 */

internal class CommunityState {
    /** By uid; private: _token, _inited, _dimo_id, _oauth, _following, _black, _favorites, _purchased. */
    val users = Table()
    /** Private: _members, _masters, _subs (uid → {status, permissions}), _transfer ({uid, status_expire_at}), _tags, _rules, _sticky. */
    val subdomos = Table()
    /** Private: _uid, _votes (uid → direction), _deleted, _reports. */
    val posts = Table()
    val comments = Table()
    /** Private: _to, _kind (COMMENT, VOTE or MESSAGE). */
    val notifications = Table()
    val reports = mutableListOf<JsonObject>()
    val orders = Table()
}

internal fun ok(data: Any?): JsonObject = obj("code" to 0, "data" to (data ?: JsonObject()))
internal val done: JsonObject get() = obj("code" to 0)

internal fun fail(code: Int, status: Int = 400): Nothing =
    throw Fail(Reply.json(status, obj("code" to code, "data" to JsonObject()).toString()))

private fun JsonObject.set(key: String, value: Any?) = add(key, json(value))
private fun JsonObject.list(key: String): JsonArray = a(key).also { add(key, it) }
private fun JsonArray.has(value: Any) = any { it.isJsonPrimitive && it.asString == value.toString() }
private fun JsonArray.toggle(value: Any, on: Boolean) {
    removeAll { it.isJsonPrimitive && it.asString == value.toString() }
    if (on) add(json(value))
}

internal fun BackendServer.me(c: Call): JsonObject =
    c.token?.let { t -> community.users.all.firstOrNull { it.s("_token") == t } } ?: fail(401, 401)

internal fun BackendServer.viewer(c: Call): JsonObject? = c.token?.let { t -> community.users.all.firstOrNull { it.s("_token") == t } }

// ---- views ----

private fun simpleUser(u: JsonObject) = obj("uid" to u.i("uid"), "username" to u.s("username"), "icon" to u.get("icon"), "avatar_icon" to u.get("avatar_icon"))

private fun isVip(u: JsonObject) = (parseStamp(u.s("vip_expires_at")) ?: 0) > System.currentTimeMillis()

private fun profile(u: JsonObject) = u.public().apply {
    addProperty("mo", 0); addProperty("post_mo", 0); addProperty("comment_mo", 0)
}

private fun BackendServer.loginResult(u: JsonObject) = ok(profile(u).apply {
    addProperty("token", u.s("_token")); addProperty("im_user_sig", "sig-${u.i("uid")}"); addProperty("inited_info", u.b("_inited") == true)
})

private fun BackendServer.userDetail(u: JsonObject, viewer: JsonObject?) = obj(
    "uid" to u.i("uid"), "username" to u.s("username"), "banner_image" to u.get("banner_image"), "icon" to u.get("icon"),
    "description" to u.s("description"), "created_at" to u.s("created_at"), "mo" to 0, "post_mo" to votesOf(u, posts = true),
    "comment_mo" to votesOf(u, posts = false), "avatar_icon" to u.get("avatar_icon"), "avatar" to u.get("avatar"),
    "is_vip" to isVip(u), "followed" to (viewer?.list("_following")?.has(u.i("uid")!!) == true),
)

private fun BackendServer.votesOf(u: JsonObject, posts: Boolean) = (if (posts) community.posts.all else community.comments.all)
    .filter { it.i("_uid") == u.i("uid") }.sumOf { score(it) }

private fun score(row: JsonObject) = row.o("_votes")?.entrySet()?.sumOf { it.value.asInt } ?: 0

private fun isModerator(s: JsonObject, uid: Int?) =
    uid != null && (s.list("_masters").has(uid) || s.o("_subs")?.o(uid.toString())?.i("status") == 10)

private fun subdomo(s: JsonObject, viewer: JsonObject?) = s.public().apply {
    addProperty("members", s.list("_members").size())
    addProperty("joined", viewer != null && s.list("_members").has(viewer.i("uid")!!))
    addProperty("is_moderator", isModerator(s, viewer?.i("uid")))
    addProperty("favorite", viewer != null && viewer.list("_favorites").has(s.s("id")!!))
    add("subdomo_tags", arr(s.list("_tags").map { it.asJsonObject }.sortedBy { it.i("order_num") }))
}

internal fun BackendServer.post(p: JsonObject, viewer: JsonObject?): JsonObject {
    val s = community.subdomos[p.s("subdomo_id")]!!
    val author = community.users[p.s("_uid")]
    val tags = s.list("_tags").map { it.asJsonObject }
    return p.public().apply {
        addProperty("vote", score(p))
        addProperty("vote_direction", viewer?.let { p.o("_votes")?.i(it.s("uid")!!) } ?: 0)
        addProperty("comments", community.comments.all.count { it.s("post_id") == p.s("id") && it.b("_deleted") != true })
        add("user", (author?.let { simpleUser(it) } ?: obj("uid" to 0, "username" to "")).apply {
            addProperty("is_moderator", isModerator(s, author?.i("uid"))); addProperty("is_vip", author != null && isVip(author))
        })
        add("subdomo", obj("id" to s.s("id"), "name" to s.s("name"), "icon" to s.get("icon"), "topic" to s.i("topic"),
            "joined" to (viewer != null && s.list("_members").has(viewer.i("uid")!!)), "is_moderator" to isModerator(s, viewer?.i("uid"))))
        addProperty("is_sticky", s.list("_sticky").has(p.s("id")!!))
        add("subdomo_tags", arr(p.a("subdomo_tags").strings().mapNotNull { id -> tags.firstOrNull { it.s("id") == id } }
            .map { obj("id" to it.s("id"), "name" to it.s("name"), "color" to it.s("color")) }))
    }
}

private fun BackendServer.comment(cm: JsonObject, viewer: JsonObject?): JsonObject {
    val s = community.subdomos[cm.s("subdomo_id")]
    val author = community.users[cm.s("_uid")]
    val children = community.comments.all.filter { it.s("_root") == cm.s("id") && it.b("_deleted") != true }
    val post = community.posts[cm.s("post_id")]
    return cm.public().apply {
        addProperty("vote", score(cm))
        addProperty("vote_direction", viewer?.let { cm.o("_votes")?.i(it.s("uid")!!) } ?: 0)
        add("user", (author?.let { simpleUser(it) } ?: obj("uid" to 0, "username" to "")).apply {
            addProperty("is_moderator", s != null && isModerator(s, author?.i("uid"))); addProperty("is_vip", author != null && isVip(author))
        })
        community.users[cm.s("_reply_to")]?.let { add("reply_to_user", simpleUser(it)) }
        addProperty("children_count", children.size)
        add("children", arr(children.take(3).map { comment(it, viewer).apply { remove("children") } }))
        addProperty("is_sticky", post?.s("_sticky_comment") == cm.s("id"))
        addProperty("is_moderator", s != null && isModerator(s, viewer?.i("uid")))
        addProperty("poster_uid", post?.i("_uid") ?: 0)
    }
}

// ---- visibility, paging ----

private fun BackendServer.visible(p: JsonObject, viewer: JsonObject?): Boolean {
    if (p.b("_deleted") == true) return false
    val own = viewer != null && p.i("_uid") == viewer.i("uid")
    if (own) return true
    if (p.i("visibility") == 0 || p.s("mod_status") == "REMOVED") return false
    val black = viewer?.list("_black") ?: return true
    return !black.any { val t = it.asJsonObject; (t.s("target_type") == "USER" && t.s("id") == p.s("_uid")) || (t.s("target_type") == "SUBDOMO" && t.s("id") == p.s("subdomo_id")) }
}

/** Newest first (or by score for `sort=HOT`/`TOP`), within the dates asked, from `since_id` on, paged; `lte_date` bounds only a list by time. */
private fun BackendServer.timeline(c: Call, posts: List<JsonObject>, viewer: JsonObject?): JsonArray {
    val byScore = c.q("sort")?.uppercase() in setOf("HOT", "TOP", "POPULAR")
    val gte = parseStamp(c.q("gte_date")) ?: Long.MIN_VALUE
    val lte = parseStamp(c.q("lte_date"))?.takeUnless { byScore } ?: Long.MAX_VALUE
    var list = posts.filter { visible(it, viewer) && (parseStamp(it.s("publish_at")) ?: 0) in gte..lte }
    list = if (byScore) list.sortedByDescending { score(it) } else list.reversed()
    // since_id anchors the pages: posts newer than it are left out, so offsets stay put as posts come.
    c.q("since_id")?.let { id -> val i = list.indexOfFirst { it.s("id") == id }; if (i >= 0) list = list.drop(i) }
    return arr(list.page(c.qInt("offset", 0), c.qInt("limit", 20)).map { post(it, viewer) })
}

private fun BackendServer.pageOf(c: Call, items: List<Any?>) = arr(items.page(c.qInt("offset", 0), c.qInt("limit", 20)))

// ---- notifications ----

private fun BackendServer.notify(to: Int?, from: JsonObject, kind: String, type: String, post: JsonObject?, comment: JsonObject?, text: String) {
    if (to == null || to == from.i("uid")) return
    val id = "n${newId()}"
    community.notifications.put(id, obj("id" to id, "_to" to to, "_kind" to kind, "type" to type, "description" to text,
        "publish_date" to stamp(), "read" to false, "_from" to from.i("uid"), "_post" to post?.s("id"), "_comment" to comment?.s("id")))
}

private fun BackendServer.notificationView(n: JsonObject): JsonObject {
    val from = community.users[n.s("_from")]
    val p = community.posts[n.s("_post")]
    val cm = community.comments[n.s("_comment")]
    val s = p?.let { community.subdomos[it.s("subdomo_id")] }
    return n.public().apply {
        from?.let { add("user", simpleUser(it)); add("sender", obj("uid" to it.i("uid"), "name" to it.s("username"), "icon" to it.get("icon"), "avatar_icon" to it.get("avatar_icon"), "type" to "user")) }
        if (from == null) add("sender", obj("name" to "", "type" to "user"))
        s?.let { add("subdomo", obj("id" to it.s("id"), "name" to it.s("name"), "icon" to it.get("icon"))) }
        p?.let { add("post", obj("id" to it.s("id"), "publish_at" to it.s("publish_at"), "title" to it.s("title"), "description" to it.s("description"), "images" to it.get("images"), "link" to it.get("link"), "post_type" to it.i("post_type"))) }
        cm?.let {
            addProperty("comment_id", it.s("id")); addProperty("md_description", it.s("md_content")); add("image", it.get("image"))
            val shown = obj("id" to it.s("id"), "publish_at" to it.s("created_at"), "user" to from?.let(::simpleUser), "content" to it.s("content"), "md_content" to it.s("md_content"))
            add("reply_comment", shown); add("comment", shown)
        }
        addProperty("amount", 1)
    }
}

private fun BackendServer.notifications(u: JsonObject, kind: String) =
    community.notifications.all.filter { it.i("_to") == u.i("uid") && it.s("_kind") == kind }.reversed()

// ---- routes ----

internal fun BackendServer.communityRoutes() {
    val cs = community

    fun newUser(fields: JsonObject): JsonObject {
        val uid = newId()
        val u = obj("uid" to uid, "username" to "user$uid", "created_at" to stamp(), "domo_coins" to 0, "interests" to arr(emptyList()),
            "_token" to java.util.UUID.randomUUID().toString(), "_inited" to false)
        fields.entrySet().forEach { (k, v) -> u.add(k, v) }
        return cs.users.put(uid.toString(), u)
    }

    fun nameTaken(name: String?, except: JsonObject?) = cs.users.all.any { it !== except && it.s("username").equals(name, ignoreCase = true) }

    fun subdomoOf(id: String?) = cs.subdomos[id] ?: fail(3000, 404)

    fun postOf(id: String?) = cs.posts[id]?.takeIf { it.b("_deleted") != true } ?: fail(5001, 404)

    fun moderated(c: Call, id: String?): JsonObject {
        val s = subdomoOf(id)
        if (!isModerator(s, me(c).i("uid"))) fail(8005, 403)
        return s
    }

    fun oauthLogin(way: String, id: String?, name: String?): JsonObject {
        val key = id ?: fail(-1)
        val found = cs.users.all.firstOrNull { it.o("_oauth")?.s(way) == key }
        return loginResult(found ?: newUser(obj("_oauth" to obj(way to key)).apply { name?.let { addProperty("username", it) } }))
    }

    // ---- sign-in and account ----
    for (path in listOf("sms/app/send-login-verification-code", "sms/send-bind-phone-verification-code")) route("POST", path) { c ->
        val phone = c.str("phone") ?: ""
        if (!phone.matches(Regex("\\d{5,15}"))) fail(9100)
        sendSms(c.str("area_code") ?: "86", phone)
        done
    }
    route("POST", "auth/phone") { c ->
        val area = c.str("area_code") ?: "86"
        val phone = c.str("phone") ?: ""
        if (!checkSms(area, phone, c.str("code"))) fail(9102)
        smsCodes.remove(area + phone)
        val user = cs.users.all.firstOrNull { it.s("phone") == phone && it.s("area_code") == area }
            ?: newUser(obj("phone" to phone, "area_code" to area)).apply {
                c.body.o("preset")?.entrySet()?.forEach { (k, v) -> add(k, v) }
            }
        loginResult(user)
    }
    route("POST", "auth/dimo-phone") { c ->
        val values = c.body.entrySet().map { it.value }.filter { it.isJsonPrimitive }
        val dimoId = (c.body.s("dimo_id") ?: c.body.s("uid") ?: c.body.s("id") ?: values.firstOrNull { it.asJsonPrimitive.isNumber }?.asString)
        val dimoToken = c.body.s("token") ?: c.body.s("dimo_token") ?: values.firstOrNull { it.asJsonPrimitive.isString }?.asString
        val account = notes.accounts[dimoId]?.takeIf { it.s("_token") == dimoToken } ?: fail(401, 401)
        val user = cs.users.all.firstOrNull { it.s("_dimo_id") == dimoId } ?: newUser(obj("_dimo_id" to dimoId, "_inited" to true,
            "username" to account.s("user_name"), "phone" to account.s("phone"), "area_code" to account.s("area_code")))
        loginResult(user)
    }
    route("POST", "auth/mobile-auth") { c -> oauthLogin("mobile_auth", c.str("token"), null) }
    route("POST", "auth/google") { c -> oauthLogin("google", c.str("user_id"), c.str("username")) }
    route("POST", "auth/apple-id") { c -> oauthLogin("apple_id", c.str("user_id"), c.str("nickname")) }
    route("POST", "user/init-info") { c ->
        val u = me(c)
        val name = c.str("username")
        if (name != null && (name.isBlank() || nameTaken(name, u))) fail(1000)
        for (k in listOf("username", "gender", "birthday", "interests")) c.body.get(k)?.let { u.add(k, it) }
        u.addProperty("_inited", true)
        loginResult(u)
    }
    route("POST", "user/name-available") { c -> ok(obj("available" to !nameTaken(c.str("name"), viewer(c)), "type" to 0)) }
    route("POST", "subdomo/name-available") { c ->
        ok(obj("available" to cs.subdomos.all.none { it.s("name").equals(c.str("name"), true) }, "type" to 0))
    }
    route("GET", "user/profile") { c -> ok(profile(me(c))) }
    route("POST", "user/profile") { c ->
        val u = me(c)
        if (c.str("username") != null && nameTaken(c.str("username"), u)) fail(1000)
        for (k in listOf("icon", "banner_image", "username", "description", "gender", "birthday")) c.body.get(k)?.let { u.add(k, it) }
        ok(profile(u))
    }
    route("POST", "user/bind-phone") { c ->
        val u = me(c)
        val area = c.str("area_code") ?: "86"
        val phone = c.str("phone") ?: ""
        if (!checkSms(area, phone, c.str("code"))) fail(9102)
        if (cs.users.all.any { it !== u && it.s("phone") == phone }) fail(6003)
        u.addProperty("phone", phone); u.addProperty("area_code", area)
        ok(profile(u))
    }
    route("POST", "user/login-im") { c -> val u = me(c); ok(obj("uid" to u.i("uid"), "im_user_sig" to "sig-${u.i("uid")}")) }
    route("POST", "user/cancellable") { c -> ok(obj("cancellable" to cs.subdomos.all.none { it.list("_masters").has(me(c).i("uid")!!) })) }
    route("POST", "sms/send-cancel-account-verification-code") { c ->
        val u = me(c); sendSms(u.s("area_code") ?: "86", u.s("phone") ?: fail(9100)); done
    }
    route("POST", "user/cancel-account-token") { c ->
        val u = me(c)
        if (!checkSms(u.s("area_code") ?: "86", u.s("phone") ?: "", c.str("code"))) fail(9102)
        val token = java.util.UUID.randomUUID().toString()
        u.addProperty("_cancel_token", token)
        ok(obj("token" to token))
    }
    route("POST", "user/cancel-account") { c ->
        val u = me(c)
        if (cs.subdomos.all.any { it.list("_masters").has(u.i("uid")!!) }) fail(6001)
        if (c.str("cancel_account_token") == null || c.str("cancel_account_token") != u.s("_cancel_token")) fail(6002)
        cs.users.remove(u.s("uid"))
        done
    }

    // ---- users, follows, black list, reports ----
    route("GET", "user/detail") { c -> ok(userDetail(cs.users[c.q("uid")] ?: fail(8004, 404), viewer(c))) }
    route("POST", "user/follow") { c ->
        val u = me(c)
        val target = cs.users[c.str("target_uid")] ?: fail(8004, 404)
        val follow = c.body.b("follow") ?: true
        u.list("_following").toggle(target.i("uid")!!, follow)
        if (follow) notify(target.i("uid"), u, "MESSAGE", "message", null, null, "${u.s("username")} followed you")
        ok(obj("followed" to follow))
    }
    fun followers(u: JsonObject) = cs.users.all.filter { it.list("_following").has(u.i("uid")!!) }
    fun following(u: JsonObject) = u.list("_following").strings().mapNotNull { cs.users[it] }
    route("GET", "user/followers") { c ->
        val u = me(c); val all = followers(u)
        ok(obj("followers" to pageOf(c, all.map { simpleUser(it).apply { addProperty("followed", u.list("_following").has(it.i("uid")!!)) } }), "total" to all.size))
    }
    route("GET", "user/following") { c -> val all = following(me(c)); ok(obj("following" to pageOf(c, all.map(::simpleUser)), "total" to all.size)) }
    route("GET", "user/friends") { c ->
        val u = me(c); val all = following(u).filter { it.list("_following").has(u.i("uid")!!) }
        ok(obj("friends" to pageOf(c, all.map(::simpleUser)), "total" to all.size))
    }
    route("POST", "user/remove-follower") { c -> cs.users[c.str("target_uid")]?.list("_following")?.toggle(me(c).i("uid")!!, false); done }
    route("POST", "user/remove-friend") { c ->
        val u = me(c); val other = cs.users[c.str("target_uid")]
        u.list("_following").toggle(c.str("target_uid") ?: "", false); other?.list("_following")?.toggle(u.i("uid")!!, false); done
    }
    route("POST", "user/add-black-list") { c ->
        val black = me(c).list("_black")
        c.body.a("targets").forEach { t -> if (black.none { it.asJsonObject.s("id") == t.asJsonObject.s("id") && it.asJsonObject.s("target_type") == t.asJsonObject.s("target_type") }) black.add(t) }
        done
    }
    route("POST", "user/delete-black-list") { c ->
        val targets = (c.body.a("targets").map { it.asJsonObject } + listOfNotNull(c.body.takeIf { it.has("target_type") })).map { it.s("target_type") + ":" + it.s("id") }.toSet()
        me(c).list("_black").removeAll { it.asJsonObject.s("target_type") + ":" + it.asJsonObject.s("id") in targets }
        done
    }
    route("GET", "user/black-list") { c ->
        ok(pageOf(c, me(c).list("_black").map { it.asJsonObject }.mapNotNull { t ->
            if (t.s("target_type") == "USER") cs.users[t.s("id")]?.let { obj("type" to "USER", "id" to t.s("id"), "name" to it.s("username"), "icon" to it.get("avatar_icon")) }
            else cs.subdomos[t.s("id")]?.let { obj("type" to "SUBDOMO", "id" to t.s("id"), "name" to it.s("name"), "icon" to it.get("icon")) }
        }))
    }
    for (kind in listOf("post", "comment", "subdomo", "user")) route("POST", "$kind/report") { c ->
        val report = c.body.deepCopy().apply { addProperty("kind", kind); addProperty("reporter", me(c).i("uid")); addProperty("created_at", stamp()) }
        cs.reports += report
        // A reported post waits in its community's moderation queue.
        if (kind == "post") cs.posts[c.str("target_id")]?.addProperty("mod_status", "UNPROCESSED")
        done
    }

    // ---- communities ----
    route("POST", "subdomo/create") { c ->
        val u = me(c)
        val name = c.str("name")?.trim() ?: ""
        if (name.isEmpty() || cs.subdomos.all.any { it.s("name").equals(name, true) }) fail(1000)
        if ((c.str("description") ?: "").length > 500) fail(1001)
        val id = "s${newId()}"
        ok(subdomo(cs.subdomos.put(id, obj("id" to id, "topic" to (c.body.i("topic") ?: 1), "name" to name, "description" to (c.str("description") ?: ""),
            "icon" to (c.str("icon") ?: store("subdomos/$id.png", "image/png", placeholderPng(128, 128, name))), "creator_uid" to u.s("uid"), "allowed_post_types" to arr(listOf(0, 1, 2)), "posting_limit" to "EVERYONE",
            "_members" to arr(listOf(u.i("uid"))), "_masters" to arr(listOf(u.i("uid"))), "_created" to System.currentTimeMillis())), u))
    }
    route("GET", "subdomo/detail") { c -> ok(subdomo(subdomoOf(c.q("id")), viewer(c))) }
    route("GET", "subdomo/about") { c ->
        val s = subdomoOf(c.q("id"))
        val mods = s.list("_masters").strings() + (s.o("_subs")?.entrySet()?.filter { it.value.asJsonObject.i("status") == 10 }?.map { it.key } ?: emptyList())
        ok(obj("moderators" to arr(mods.mapNotNull { cs.users[it] }.map(::simpleUser)), "total_moderators" to mods.size, "rules" to s.list("_rules")))
    }
    route("GET", "subdomo/rules") { c ->
        val s = subdomoOf(c.q("id"))
        val rules = s.list("_rules").map { it.asJsonObject }.filter { c.q("reporting_allowed") != "true" || it.b("reporting_allowed") == true }
        ok(obj("subdomo_name" to s.s("name"), "rules" to arr(rules)))
    }
    route("GET", "subdomo/tags") { c ->
        val s = subdomoOf(c.q("id"))
        val mod = isModerator(s, viewer(c)?.i("uid"))
        val tags = s.list("_tags").map { it.asJsonObject }.filter { c.q("permission_type") == null || mod || it.i("permission_type") == 0 }
        ok(obj("tags" to arr(tags.sortedBy { it.i("order_num") })))
    }
    fun ranked(topic: Int?) = cs.subdomos.all.filter { topic == null || it.i("topic") == topic }.sortedByDescending { it.list("_members").size() }
    route("GET", "subdomo/rank/collection") { c ->
        val v = viewer(c)
        ok(arr(cs.subdomos.all.groupBy { it.i("topic") }.map { (topic, _) -> obj("topic" to topic, "subdomos" to arr(ranked(topic).take(10).map { subdomo(it, v) })) }))
    }
    route("GET", "subdomo/rank/{type}") { c ->
        val v = viewer(c)
        val list = if (c.param("type") == "RECENT_ACTIVITY") cs.subdomos.all.filter { c.q("topic") == null || it.s("topic") == c.q("topic") }
            .sortedByDescending { s -> cs.posts.all.filter { it.s("subdomo_id") == s.s("id") }.maxOfOrNull { parseStamp(it.s("publish_at")) ?: 0 } ?: 0 }
        else ranked(c.q("topic")?.toIntOrNull())
        ok(pageOf(c, list.map { subdomo(it, v) }))
    }
    fun collection(topic: Int?, count: Int, offset: Int, v: JsonObject?) =
        obj("id" to topic.toString(), "title" to "Topic $topic", "subdomos" to arr(ranked(topic).page(offset, count).map { subdomo(it, v) }))
    route("GET", "subdomo/discover/v2/collections") { c ->
        val v = viewer(c)
        val topics = cs.subdomos.all.mapNotNull { it.i("topic") }.distinct().sorted()
        ok(pageOf(c, topics.map { collection(it, c.qInt("subdomo_count_per_collection", 10), 0, v) }))
    }
    route("GET", "subdomo/discover/v2/collection/{id}") { c ->
        ok(collection(c.param("id").toIntOrNull(), c.qInt("limit", 20), c.qInt("offset", 0), viewer(c)))
    }
    route("GET", "subdomo/posts") { c ->
        val s = subdomoOf(c.q("id"))
        val v = viewer(c)
        val posts = cs.posts.all.filter { it.s("subdomo_id") == s.s("id") && (c.q("tag") == null || it.a("subdomo_tags").has(c.q("tag")!!)) }
        // Sticky posts come first.
        val sticky = s.list("_sticky").strings()
        ok(arr(timeline(c, posts, v).sortedByDescending { it.asJsonObject.s("id") in sticky }))
    }
    route("GET", "user/subdomos") { c ->
        val u = me(c)
        val joined = cs.subdomos.all.filter { it.list("_members").has(u.i("uid")!!) }
        ok(obj("moderating" to arr(joined.filter { isModerator(it, u.i("uid")) }.map { subdomo(it, u) }), "joined" to arr(joined.map { subdomo(it, u) })))
    }
    fun join(c: Call, u: JsonObject, id: String?, join: Boolean) {
        val s = subdomoOf(id)
        if (join && u.list("_black").any { it.asJsonObject.s("id") == s.s("id") }) fail(4000)
        s.list("_members").toggle(u.i("uid")!!, join)
    }
    route("POST", "user/join") { c -> join(c, me(c), c.str("target_id"), c.str("action") != "LEAVE"); done }
    route("POST", "user/bulk-join") { c -> val u = me(c); c.body.a("targets_id").strings().forEach { join(c, u, it, c.str("action") != "LEAVE") }; done }
    route("POST", "user/favorite") { c ->
        val fav = c.body.b("favorite") ?: true
        me(c).list("_favorites").toggle(subdomoOf(c.str("target_id")).s("id")!!, fav)
        ok(obj("favorite" to fav))
    }
    route("GET", "user/post-to-favorites") { c -> val u = me(c); ok(pageOf(c, u.list("_favorites").strings().mapNotNull { cs.subdomos[it] }.map { subdomo(it, u) })) }
    route("POST", "user/post-to/v2") { c ->
        val u = me(c)
        fun rows(ids: List<String>) = arr(ids.mapNotNull { cs.subdomos[it] }.map { subdomo(it, u) })
        val ai = if (c.body.b("exclude_ai_subdomos") == true) emptyList() else AI_SUBDOMOS.map { it.first }
        ok(obj("ai_subdomos" to rows(ai), "recently_posted" to rows(c.body.a("recently_posted").strings()),
            "recently_visited" to rows(c.body.a("recently_visited").strings()), "favorites" to rows(u.list("_favorites").strings()),
            "discover_collections" to arr(cs.subdomos.all.mapNotNull { it.i("topic") }.distinct().map { collection(it, 10, 0, u) })))
    }

    // ---- moderation ----
    route("GET", "mod/detail") { c ->
        val s = subdomoOf(c.q("subdomo_id")); val uid = me(c).s("uid")!!
        val master = s.list("_masters").has(uid)
        ok(obj("is_master" to master, "permissions" to (if (master) allPermissions() else s.o("_subs")?.o(uid)?.o("permissions") ?: noPermissions())))
    }
    route("POST", "mod/subdomo-info") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        for (k in listOf("icon", "banner_image", "description", "members_alias", "moderators_alias")) c.body.get(k)?.let { s.add(k, it) }
        ok(subdomo(s, me(c)))
    }
    route("POST", "mod/topic") { c -> moderated(c, c.str("subdomo_id")).add("topic", c.body.get("topic")); done }
    route("POST", "mod/allowed-types") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        c.body.get("allowed_post_types")?.let { s.add("allowed_post_types", it) }
        c.body.get("posting_limit")?.let { s.add("posting_limit", it) }
        done
    }
    route("POST", "mod/sticky-post") { c ->
        val p = postOf(c.str("post_id"))
        moderated(c, p.s("subdomo_id")).list("_sticky").toggle(p.s("id")!!, c.body.b("sticky") ?: true)
        done
    }
    route("GET", "mod/search/posts") { c ->
        val s = moderated(c, c.q("subdomo_id")); val q = c.q("q")?.lowercase() ?: ""
        ok(obj("posts" to timeline(c, cs.posts.all.filter { it.s("subdomo_id") == s.s("id") && matches(it, q) }, me(c))))
    }
    route("GET", "mod/queue/posts") { c ->
        val s = moderated(c, c.q("subdomo_id"))
        val statuses = c.queries["process_statuses"].orEmpty().flatMap { it.split(',') }.filter { it.isNotEmpty() }.toSet().ifEmpty { setOf("UNPROCESSED") }
        val queued = cs.posts.all.filter { it.s("subdomo_id") == s.s("id") && it.b("_deleted") != true && it.s("mod_status") in statuses }
        ok(pageOf(c, queued.reversed().map { post(it, me(c)) }))
    }
    route("POST", "mod/queue/post-status") { c ->
        val u = me(c)
        for (id in c.body.a("posts").strings()) {
            val p = postOf(id); moderated(c, p.s("subdomo_id"))
            p.addProperty("mod_status", c.str("status"))
            p.add("last_mod_history", obj("moderator" to simpleUser(u), "status" to 10, "created_at" to stamp(), "reason_type" to c.body.get("reason_type"),
                "reason_id" to c.str("reason_id"), "reason_text" to c.str("reason_text")))
        }
        cs.users[me(c).s("uid")]!!.addProperty("_mod_queue_read", System.currentTimeMillis())
        done
    }
    route("POST", "mod/delete-post") { c -> val p = postOf(c.str("id")); moderated(c, p.s("subdomo_id")); p.addProperty("_deleted", true); done }
    route("POST", "mod/delete-comment") { c ->
        val cm = cs.comments[c.str("id")] ?: fail(5002, 404); moderated(c, cm.s("subdomo_id")); cm.addProperty("_deleted", true); done
    }
    fun subs(s: JsonObject) = s.o("_subs") ?: JsonObject().also { s.add("_subs", it) }
    fun moderatorOut(s: JsonObject, u: JsonObject) = userDetail(u, null).apply {
        addProperty("is_master", s.list("_masters").has(u.i("uid")!!))
        subs(s).o(u.s("uid")!!)?.let { addProperty("moderator_status", it.i("status")); add("permissions", it.o("permissions")) }
    }
    fun masterOnly(c: Call, id: String?): JsonObject {
        val s = subdomoOf(id); if (!s.list("_masters").has(me(c).i("uid")!!)) fail(8005, 403); return s
    }
    route("GET", "mod/moderators") { c ->
        val s = subdomoOf(c.q("subdomo_id"))
        fun mod(uid: String, status: Int?) = cs.users[uid]?.let { obj("uid" to it.i("uid"), "username" to it.s("username"), "avatar_icon" to it.get("avatar_icon"), "status" to status) }
        val subList = subs(s).entrySet().mapNotNull { (uid, v) -> mod(uid, v.asJsonObject.i("status")) }
        ok(obj("master_moderators" to arr(s.list("_masters").strings().mapNotNull { mod(it, 10) }), "sub_moderators" to arr(subList),
            "remaining_new_sub_moderator_count" to (MAX_SUB_MODERATORS - subList.size).coerceAtLeast(0), "max_sub_moderator_count" to MAX_SUB_MODERATORS))
    }
    route("POST", "mod/search/new-moderator") { c ->
        val s = masterOnly(c, c.str("subdomo_id")); val text = c.str("text") ?: ""
        val u = cs.users.all.firstOrNull { it.s("uid") == text || it.s("username").equals(text, true) } ?: fail(8004)
        ok(moderatorOut(s, u))
    }
    route("POST", "mod/invite-sub-moderator") { c ->
        val s = masterOnly(c, c.str("subdomo_id"))
        val u = cs.users[c.str("uid")] ?: fail(8004)
        if (isModerator(s, u.i("uid"))) fail(3003)
        if (subs(s).size() >= MAX_SUB_MODERATORS) fail(8006)
        subs(s).add(u.s("uid")!!, obj("status" to 0, "permissions" to (c.body.o("permissions") ?: noPermissions())))
        notify(u.i("uid"), me(c), "MESSAGE", "message", null, null, "You are invited to moderate ${s.s("name")}")
        ok(moderatorOut(s, u))
    }
    route("POST", "mod/cancel-sub-moderator-invitation") { c -> subs(masterOnly(c, c.str("subdomo_id"))).remove(c.str("uid")); done }
    route("POST", "mod/delete-sub-moderator") { c -> subs(masterOnly(c, c.str("subdomo_id"))).remove(c.str("uid")); done }
    route("POST", "mod/resign-sub-moderator") { c -> subs(subdomoOf(c.str("subdomo_id"))).remove(me(c).s("uid")); done }
    route("POST", "mod/update-sub-moderator-permissions") { c ->
        (subs(masterOnly(c, c.str("subdomo_id"))).o(c.str("uid") ?: "") ?: fail(8004)).add("permissions", c.body.o("permissions")); done
    }
    route("POST", "mod/move-sub-moderator-to-top") { c ->
        val s = masterOnly(c, c.str("subdomo_id")); val old = subs(s); val uid = c.str("uid") ?: ""
        val moved = JsonObject(); old.get(uid)?.let { moved.add(uid, it) }; old.entrySet().forEach { (k, v) -> if (k != uid) moved.add(k, v) }
        s.add("_subs", moved); done
    }
    // A transfer stays pending (status 0) until its invitee accepts, which nothing in the app does, as
    // sub-moderator invitations do; the info call answers it while pending, else 404 (the app then searches).
    fun transferOut(s: JsonObject, t: JsonObject) = moderatorOut(s, cs.users[t.s("uid")]!!).apply {
        addProperty("moderator_status", 0); add("status_expire_at", t.get("status_expire_at"))
    }
    route("POST", "mod/transfer-master-moderator") { c ->
        val s = masterOnly(c, c.str("subdomo_id")); val u = cs.users[c.str("uid")] ?: fail(8004)
        if (s.list("_masters").has(u.i("uid")!!)) fail(3002)
        val t = obj("uid" to u.s("uid"), "status_expire_at" to stamp(System.currentTimeMillis() + 7 * 86_400_000L))
        s.add("_transfer", t); ok(transferOut(s, t))
    }
    route("GET", "mod/transfer-master-moderator-info") { c ->
        val s = masterOnly(c, c.q("subdomo_id")); ok(transferOut(s, s.o("_transfer") ?: fail(8004, 404)))
    }
    route("POST", "mod/add-tag") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        val tag = obj("id" to "t${newId()}", "name" to c.str("name"), "color" to (c.str("color") ?: "GREY"),
            "permission_type" to (c.body.i("permission_type") ?: 0), "order_num" to s.list("_tags").size())
        s.list("_tags").add(tag); ok(tag)
    }
    route("POST", "mod/update-tag") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        val tag = s.list("_tags").map { it.asJsonObject }.firstOrNull { it.s("id") == c.str("id") } ?: fail(3000, 404)
        for (k in listOf("name", "color", "permission_type")) c.body.get(k)?.let { tag.add(k, it) }
        ok(tag)
    }
    route("POST", "mod/bulk-update-tags") { c -> reorder(moderated(c, c.str("subdomo_id")), "_tags", c.body.a("ordered_tags_id"), c.body.a("deletions_id")); done }
    route("POST", "mod/add-rule") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        val rule = obj("id" to "r${newId()}", "title" to c.str("title"), "description" to (c.str("description") ?: ""),
            "reporting_allowed" to (c.body.b("reporting_allowed") ?: false), "reason_for_reporting" to c.str("reason_for_reporting"), "order_num" to s.list("_rules").size())
        s.list("_rules").add(rule); ok(rule)
    }
    route("POST", "mod/update-rule") { c ->
        val s = moderated(c, c.str("subdomo_id"))
        val rule = s.list("_rules").map { it.asJsonObject }.firstOrNull { it.s("id") == c.str("id") } ?: fail(3000, 404)
        for (k in listOf("title", "description", "reporting_allowed", "reason_for_reporting")) c.body.get(k)?.let { rule.add(k, it) }
        ok(rule)
    }
    route("POST", "mod/bulk-update-rules") { c -> reorder(moderated(c, c.str("subdomo_id")), "_rules", c.body.a("ordered_rules_id"), c.body.a("deletions_id")); done }
    route("POST", "mod/update-posts-subdomo-tag") { c ->
        for (id in c.body.a("posts").strings()) { val p = postOf(id); moderated(c, p.s("subdomo_id")); p.add("subdomo_tags", c.body.a("subdomo_tags_id")) }
        done
    }
    route("POST", "post/subdomo-tag") { c ->
        val p = postOf(c.str("id")); val u = me(c)
        if (p.i("_uid") != u.i("uid")) moderated(c, p.s("subdomo_id"))
        p.add("subdomo_tags", c.body.a("subdomo_tags_id")); ok(post(p, u))
    }

    // ---- posts ----
    route("POST", "post/create") { c ->
        val u = me(c)
        val s = subdomoOf(c.str("subdomo_id"))
        val type = c.body.i("post_type") ?: 2
        if (!s.a("allowed_post_types").has(type)) fail(3001)
        if (u.list("_black").any { it.asJsonObject.s("id") == s.s("id") }) fail(6004)
        when (s.s("posting_limit")) {
            "MOD_ONLY" -> if (!isModerator(s, u.i("uid"))) fail(6005)
            "MEMBER_ONLY" -> if (!s.list("_members").has(u.i("uid")!!)) fail(6006)
        }
        val tags = c.body.a("subdomo_tags").strings()
        val allowed = s.list("_tags").map { it.asJsonObject }.filter { it.i("permission_type") == 0 || isModerator(s, u.i("uid")) }.map { it.s("id") }
        if (tags.any { it !in allowed }) fail(6007)
        val id = "p${newId()}"
        ok(post(cs.posts.put(id, obj("id" to id, "subdomo_id" to s.s("id"), "title" to (c.str("title") ?: ""), "post_type" to type,
            "images" to c.body.a("images"), "link" to c.body.get("link"), "description" to (c.str("md_content")?.let(::plainText) ?: c.str("title") ?: ""),
            "md_content" to c.str("md_content"), "publish_at" to stamp(), "visibility" to 10, "subdomo_tags" to arr(tags), "_uid" to u.i("uid"))), u))
    }
    route("GET", "post/detail") { c -> val v = viewer(c); ok(post(postOf(c.q("id")).takeIf { visible(it, v) } ?: fail(5001, 404), v)) }
    route("POST", "post/visibility") { c ->
        val u = me(c); val p = postOf(c.str("id"))
        if (p.i("_uid") != u.i("uid")) fail(6004, 403)
        val v = c.body.i("visibility") ?: 10
        if (v == 0 && !isVip(u)) failWith(6011, obj("vip_level_required" to 10, "reason" to "post_visibility_only_myself"))
        p.addProperty("visibility", v); ok(post(p, u))
    }
    route("POST", "user/delete-post") { c ->
        val u = me(c); val p = postOf(c.str("id")); if (p.i("_uid") != u.i("uid")) fail(6004, 403); p.addProperty("_deleted", true); done
    }
    route("POST", "vote/post") { c ->
        val u = me(c); val p = postOf(c.str("target_id")); val dir = c.body.i("direction") ?: 0
        vote(p, u, dir)
        if (dir == 1) notify(p.i("_uid"), u, "VOTE", "vote_post", p, null, "${u.s("username")} liked your post")
        done
    }
    fun postings(c: Call, uid: Int?, own: Boolean, private: Boolean): JsonObject {
        val v = viewer(c)
        val category = c.q("category")
        val list = cs.posts.all.filter { it.i("_uid") == uid && (!private || it.i("visibility") == 0) && (own || it.i("visibility") != 0) &&
            (category == null || category == "ALL" || (category == "AI_CREATION") == (it.get("extra") != null)) }
        return ok(timeline(c, list, v))
    }
    route("GET", "user/self-postings") { c -> postings(c, me(c).i("uid"), own = true, private = false) }
    route("GET", "user/private-postings") { c -> postings(c, me(c).i("uid"), own = true, private = true) }
    route("GET", "user/postings") { c -> postings(c, c.q("uid")?.toIntOrNull(), own = viewer(c)?.s("uid") == c.q("uid"), private = false) }

    // ---- timelines ----
    route("GET", "timeline/subscription") { c ->
        val u = me(c)
        val joined = cs.subdomos.all.filter { it.list("_members").has(u.i("uid")!!) }.map { it.s("id") }.toSet()
        val followed = u.list("_following").strings().toSet()
        ok(timeline(c, cs.posts.all.filter { it.s("subdomo_id") in joined || it.s("_uid") in followed }, u))
    }
    route("GET", "timeline/popular") { c -> ok(timeline(c, cs.posts.all.filter { it.get("extra") == null }, viewer(c))) }
    route("GET", "timeline/recommend") { c ->
        val v = viewer(c)
        val ranked = cs.posts.all.filter { visible(it, v) }.sortedByDescending { score(it) * 3_600_000L + (parseStamp(it.s("publish_at")) ?: 0) / 1000 }
        ok(pageOf(c, ranked.map { post(it, v) }))
    }
    route("GET", "timeline/view/ai-artwork") { c -> ok(timeline(c, cs.posts.all.filter { it.get("extra") != null }, viewer(c))) }
    route("GET", "timeline/view/ai-artwork/recommend") { c ->
        val v = viewer(c)
        ok(pageOf(c, cs.posts.all.filter { it.get("extra") != null && visible(it, v) }.sortedByDescending { score(it) }.map { post(it, v) }))
    }
    route("POST", "timeline/ai-artwork-posts") { c ->
        val v = viewer(c); ok(arr(c.body.a("posts").strings().mapNotNull { cs.posts[it] }.filter { visible(it, v) }.map { post(it, v) }))
    }

    // ---- comments ----
    route("POST", "comment/create") { c ->
        val u = me(c)
        val p = postOf(c.str("post_id"))
        if (u.list("_black").any { it.asJsonObject.s("id") == p.s("subdomo_id") }) fail(6004)
        val replyTo = c.str("reply_comment_id")?.let { cs.comments[it]?.takeIf { r -> r.b("_deleted") != true } ?: fail(5002) }
        val id = "c${newId()}"
        val cm = cs.comments.put(id, obj("id" to id, "post_id" to p.s("id"), "subdomo_id" to p.s("subdomo_id"), "content" to (c.str("content") ?: ""),
            "md_content" to c.str("content"), "reply_comment_id" to replyTo?.s("id"), "image" to c.body.o("image"), "created_at" to stamp(),
            "_uid" to u.i("uid"), "_reply_to" to replyTo?.i("_uid"), "_root" to (replyTo?.let { it.s("_root") ?: it.s("id") })))
        if (replyTo != null) notify(replyTo.i("_uid"), u, "COMMENT", "reply_comment", p, cm, "${u.s("username")} replied to your comment")
        notify(p.i("_uid"), u, "COMMENT", "comment", p, cm, "${u.s("username")} commented on your post")
        ok(comment(cm, u))
    }
    route("GET", "comment/collections") { c ->
        val v = viewer(c); val p = postOf(c.q("post_id"))
        val roots = cs.comments.all.filter { it.s("post_id") == p.s("id") && it.s("_root") == null && it.b("_deleted") != true }
        val sorted = (if (c.q("sort")?.uppercase() in setOf("HOT", "TOP")) roots.sortedByDescending { score(it) } else roots)
            .sortedByDescending { it.s("id") == p.s("_sticky_comment") }
        ok(pageOf(c, sorted.map { comment(it, v) }))
    }
    route("GET", "comment/child-comments") { c ->
        val v = viewer(c)
        ok(pageOf(c, cs.comments.all.filter { it.s("_root") == c.q("parent_comment_id") && it.b("_deleted") != true }.map { comment(it, v).apply { remove("children") } }))
    }
    route("GET", "comment/detail") { c -> ok(comment(cs.comments[c.q("id")]?.takeIf { it.b("_deleted") != true } ?: fail(5002, 404), viewer(c)).apply { remove("children") }) }
    route("POST", "vote/comment") { c ->
        val u = me(c); val cm = cs.comments[c.str("target_id")] ?: fail(5002, 404); val dir = c.body.i("direction") ?: 0
        vote(cm, u, dir)
        if (dir == 1) notify(cm.i("_uid"), u, "VOTE", "vote_comment", cs.posts[cm.s("post_id")], cm, "${u.s("username")} liked your comment")
        done
    }
    route("POST", "user/delete-comment") { c ->
        val u = me(c); val cm = cs.comments[c.str("id")] ?: fail(5002, 404)
        if (cm.i("_uid") != u.i("uid")) fail(6004, 403); cm.addProperty("_deleted", true); done
    }
    route("POST", "user/sticky-comment-on-post") { c ->
        val u = me(c); val cm = cs.comments[c.str("comment_id")] ?: fail(5002, 404); val p = postOf(cm.s("post_id"))
        if (p.i("_uid") != u.i("uid")) fail(6004, 403)
        if (c.body.b("sticky") != false) p.addProperty("_sticky_comment", cm.s("id")) else p.remove("_sticky_comment")
        done
    }

    // ---- search ----
    route("GET", "search/posts") { c -> val q = c.q("q")?.lowercase() ?: ""; ok(timeline(c, cs.posts.all.filter { matches(it, q) }, viewer(c))) }
    route("GET", "search/subdomo-posts") { c ->
        val q = c.q("q")?.lowercase() ?: ""
        ok(timeline(c, cs.posts.all.filter { it.s("subdomo_id") == c.q("subdomo_id") && matches(it, q) && (c.q("subdomo_tag") == null || it.a("subdomo_tags").has(c.q("subdomo_tag")!!)) }, viewer(c)))
    }
    route("GET", "search/self-postings") { c -> val u = me(c); val q = c.q("q")?.lowercase() ?: ""; ok(timeline(c, cs.posts.all.filter { it.i("_uid") == u.i("uid") && matches(it, q) }, u)) }
    fun foundSubdomos(q: String) = cs.subdomos.all.filter { it.s("name")!!.lowercase().contains(q) || (it.s("description") ?: "").lowercase().contains(q) }
    fun foundUsers(q: String) = cs.users.all.filter { it.b("_inited") == true && it.s("username")!!.lowercase().contains(q) }
    route("GET", "search/subdomos") { c -> val v = viewer(c); ok(pageOf(c, foundSubdomos(c.q("q")?.lowercase() ?: "").map { subdomo(it, v) })) }
    route("GET", "search/users") { c ->
        val v = viewer(c)
        ok(pageOf(c, foundUsers(c.q("q")?.lowercase() ?: "").map {
            obj("uid" to it.i("uid"), "username" to it.s("username"), "avatar_icon" to it.get("avatar_icon"), "mo" to 0,
                "followed" to (v?.list("_following")?.has(it.i("uid")!!) == true), "followed_me" to (v != null && it.list("_following").has(v.i("uid")!!)))
        }))
    }
    route("GET", "search/autocomplete") { c ->
        val q = c.q("q")?.lowercase() ?: ""
        ok(pageOf(c, foundSubdomos(q).map { obj("type" to "SUBDOMO", "id" to it.s("id"), "name" to it.s("name"), "icon" to it.get("icon"), "members" to it.list("_members").size(), "mo" to 0, "members_alias" to it.s("members_alias")) } +
            foundUsers(q).map { obj("type" to "USER", "id" to it.s("uid"), "name" to it.s("username"), "avatar_icon" to it.get("avatar_icon"), "members" to 0, "mo" to 0) }))
    }
    route("GET", "search/collection") { c ->
        val q = c.q("q")?.lowercase() ?: ""; val v = viewer(c)
        ok(obj("subdomos" to arr(foundSubdomos(q).take(5).map { subdomo(it, v) }), "posts" to arr(cs.posts.all.filter { matches(it, q) && visible(it, v) }.reversed().take(10).map { post(it, v) })))
    }

    // ---- notifications ----
    route("GET", "user/notification/collection") { c ->
        val u = me(c)
        val comments = notifications(u, "COMMENT"); val votes = notifications(u, "VOTE"); val messages = notifications(u, "MESSAGE")
        val unread = { l: List<JsonObject> -> l.filter { it.b("read") != true } }
        val queue = cs.subdomos.all.filter { isModerator(it, u.i("uid")) }.sumOf { s ->
            cs.posts.all.count { it.s("subdomo_id") == s.s("id") && it.s("mod_status") == "UNPROCESSED" && it.b("_deleted") != true }
        }
        ok(obj("unread_comment_count" to unread(comments).size, "latest_comment_user" to comments.firstOrNull()?.let { cs.users[it.s("_from")] }?.let(::simpleUser),
            "unread_vote_count" to unread(votes).size, "unread_vote_amount" to unread(votes).size,
            "notifications" to pageOf(c, messages.map { notificationView(it) }),
            "unread_total" to unread(comments).size + unread(votes).size + unread(messages).size,
            "mod_queue_news" to (if ((u.l("_mod_queue_read") ?: 0) >= (cs.posts.all.mapNotNull { parseStamp(it.s("publish_at")) }.maxOrNull() ?: 0)) 0 else queue)))
    }
    route("GET", "user/notification/comments") { c -> val l = notifications(me(c), "COMMENT"); ok(obj("notifications" to pageOf(c, l.map { notificationView(it) }), "total" to l.size)) }
    route("GET", "user/notification/votes") { c -> val l = notifications(me(c), "VOTE"); ok(obj("notifications" to pageOf(c, l.map { notificationView(it) }), "total" to l.size)) }
    route("POST", "user/read-notification") { c ->
        val u = me(c); cs.notifications[c.str("id")]?.takeIf { it.i("_to") == u.i("uid") }?.addProperty("read", true); done
    }
    route("POST", "user/read-collection-notifications") { c -> notifications(me(c), c.str("collection_type") ?: "COMMENT").forEach { it.addProperty("read", true) }; done }
    route("POST", "user/delete-notification") { c ->
        val u = me(c); if (cs.notifications[c.str("id")]?.i("_to") == u.i("uid")) cs.notifications.remove(c.str("id")); done
    }
    route("POST", "user/notification/read-mod-queue") { c -> me(c).addProperty("_mod_queue_read", System.currentTimeMillis()); done }

    communityExtras()
}

internal const val MAX_SUB_MODERATORS = 10

private fun allPermissions() = obj("info" to true, "topic" to true, "post_type" to true, "rule" to true, "mod_center" to true, "content_tag" to true)
private fun noPermissions() = obj("info" to false, "topic" to false, "post_type" to false, "rule" to false, "mod_center" to false, "content_tag" to false)

private fun matches(p: JsonObject, q: String) = q.isNotEmpty() &&
    listOf("title", "description", "md_content").any { p.s(it)?.lowercase()?.contains(q) == true }

/** A post's Markdown as its text: pictures (`![](url)`) left out, the editor's escapes (`\.`, `&nbsp;`) undone. */
private fun plainText(md: String) = md.replace(Regex("""!\[[^\]]*]\([^)]*\)"""), "").replace("&nbsp;", " ")
    .replace(Regex("""\\(.)"""), "\$1").replace(Regex("\n{3,}"), "\n\n").trim()

private fun vote(row: JsonObject, u: JsonObject, direction: Int) {
    val votes = row.o("_votes") ?: JsonObject().also { row.add("_votes", it) }
    if (direction == 0) votes.remove(u.s("uid")) else votes.addProperty(u.s("uid")!!, direction.coerceIn(-1, 1))
}

/** Puts a moderator's list (tags or rules) in the order given, without the deleted ids. */
private fun reorder(s: JsonObject, key: String, order: JsonArray, deletions: JsonArray) {
    val rows = s.list(key).map { it.asJsonObject }.filter { it.s("id") !in deletions.strings() }
    val ids = order.strings()
    val sorted = if (ids.isEmpty()) rows else rows.sortedBy { ids.indexOf(it.s("id")).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    sorted.forEachIndexed { i, row -> row.addProperty("order_num", i) }
    s.add(key, arr(sorted))
}
