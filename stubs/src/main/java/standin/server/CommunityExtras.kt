/*
 * Adds the AI artwork, avatar mall, order and event routes to the server, creating the AI
 * communities and three models for each AI kind; communityRoutes calls it as its last step. Each
 * artwork job checks its VIP-only options (6011) and then the queue limit of 3, using the
 * `_queued_jobs` count that holdAIJobs sets (6010). Only after both checks pass does it pay, so a
 * rejected job costs no coins. It then stores the placeholder images at the size that size() gives
 * and saves the job as an already completed post. Payment goes through spend(): for artwork jobs
 * it first adds the day's free coins once per date, taken from the first ten characters of
 * stamp(); it fails with 7001 when the user is short, and it records a CONSUMPTION order. For
 * example, a batch of 2 portrait HD images costs 20 × 2 = 40 coins and gives 768×1152 pictures.
 */
package standin.server

import com.google.gson.JsonObject

/*
 * The rest of the community API stand-in (part of BackendServer): AI artwork communities, models
 * and jobs (each job's pictures are plain placeholders made from its own size and count), the
 * avatar mall, coins and orders (coins come only from a test's own call, [grantCoins]), app events
 * and the Branchcn link events.
 */

/** The AI communities: ids as the app's Env names them (src/main/java/service/CommunityEnv.kt). */
internal val AI_SUBDOMOS = listOf(
    "ai-acg" to "AI Anime", "ai-cos" to "AI Cosplay", "ai-chat" to "AI Chat", "ai-avatar" to "AI Avatar",
    "ai-hairstylist" to "AI Hairstylist", "ai-photographer" to "AI Photographer", "ai-animator" to "AI Animator",
)

private val AI_KINDS = mapOf("acg" to "ai-acg", "cos" to "ai-cos", "ava" to "ai-avatar", "hairstylist" to "ai-hairstylist",
    "photographer" to "ai-photographer", "animator" to "ai-animator")

private val COSTS = mapOf("NORMAL" to 10, "HD" to 20, "ULTRA_HD" to 40)
private const val FREE_COINS_PER_DAY = 50

private fun size(orientation: String?, resolution: String?): Pair<Int, Int> {
    val base = when (resolution) { "HD" -> 768; "ULTRA_HD" -> 1024; else -> 512 }
    return when (orientation) { "PORTRAIT" -> base to base * 3 / 2; "LANDSCAPE" -> base * 3 / 2 to base; else -> base to base }
}

private fun model(id: Int, kind: String, server: BackendServer, favorite: Boolean) = obj(
    "id" to id, "name" to "$kind model $id", "description" to "", "favorite" to favorite,
    "image_url" to server.store("models/$kind-$id.png", "image/png", placeholderPng(256, 256, "$kind$id")),
    "defaults" to obj("sampler" to "Euler a", "cfg_scale" to 7, "steps" to 20, "eta_ancestral" to 0, "resolution" to "NORMAL", "orientation" to "PORTRAIT"),
    "reference_image_domo_coins_cost" to 10, "control_pose_domo_coins_cost" to 10, "control_color_filling_domo_coins_cost" to 10,
    "steps_prices" to arr(emptyList()), "tags" to arr(emptyList()), "sampler_prices_multi" to JsonObject(),
    "control_pose_enabled" to true, "control_color_filling_enabled" to true,
)

private fun resolutions() = arr(COSTS.map { (res, cost) ->
    obj("resolution" to res, "domo_coins_cost" to cost, "orientations" to arr(listOf("PORTRAIT", "LANDSCAPE", "SQUARE").map { o ->
        val (w, h) = size(o, res); obj("orientation" to o, "width" to w, "height" to h)
    }))
})

/** Coins for a test's own call (purchases happen outside the app). */
fun BackendServer.grantCoins(uid: Int, amount: Int): Unit = synchronized(this) {
    val u = community.users[uid.toString()] ?: return
    u.addProperty("domo_coins", (u.i("domo_coins") ?: 0) + amount)
    order(u, "GIVING_GIFT", "Coins", amount)
}

/** The reports the server has received, as the app sent them (a test reads what a report carried). */
fun BackendServer.reportsReceived(): List<JsonObject> = synchronized(this) { community.reports.map { it.deepCopy() } }

private fun BackendServer.order(u: JsonObject, type: String, title: String, coins: Int) {
    val id = "o${newId()}"
    community.orders.put(id, obj("id" to id, "title" to title, "order_type" to type, "domo_coins_amount" to coins, "created_at" to stamp(),
        "product_type" to (if (type == "CONSUMPTION") "AVATAR_COMPONENT" else "DOMO_COINS"), "product_id" to title, "currency" to "DOMO_COINS",
        "price" to coins, "pay_way" to (if (type == "CONSUMPTION") "DOMO_COINS" else "SYSTEM_GIFT"), "purchase_at" to stamp(), "complete_at" to stamp(), "_uid" to u.i("uid")))
}

/** How many of a user's jobs may wait in the AI queue at once. */
private const val MAX_QUEUED_JOBS = 3

/**
 * The user's earlier jobs still waiting in the AI queue (a test's own call: the stand-in's own jobs
 * finish at once, so its queue fills only this way).
 */
fun BackendServer.holdAIJobs(uid: Int, queued: Int): Unit = synchronized(this) {
    community.users[uid.toString()]?.addProperty("_queued_jobs", queued)
}

/** Fails with [code] and the error's details in `data`, as the app reads them. */
internal fun failWith(code: Int, data: JsonObject): Nothing =
    throw Fail(Reply.json(400, obj("code" to code, "data" to data).toString()))

/** Takes [cost] coins, after the day's free coins are added for an AI artwork job (they are that feature's); fails with 7001 when short. */
private fun BackendServer.spend(u: JsonObject, cost: Int, title: String, dailyFreeCoins: Boolean = false) {
    val today = stamp().take(10)
    if (dailyFreeCoins && u.s("_free_coins_day") != today) {
        u.addProperty("_free_coins_day", today); u.addProperty("domo_coins", (u.i("domo_coins") ?: 0) + FREE_COINS_PER_DAY)
    }
    if (cost == 0) return
    if ((u.i("domo_coins") ?: 0) < cost) fail(7001)
    u.addProperty("domo_coins", u.i("domo_coins")!! - cost)
    order(u, "CONSUMPTION", title, cost)
}

private val AVATAR_CATEGORIES = listOf("HEAD_HAIR", "FACE_EYES", "FACE_MOUTH", "HEAD_HEADS", "TOP_BODY_TOPS", "BOTTOM_BODY_BOTTOMS")

/** Each category's layer (the app's built-in parts take the same ones) and its shape in the avatar's 200×200 box. */
private val AVATAR_SHAPES = listOf(80 to "M40 25h120v35h-120z", 70 to "M62 72h32v32h-32zM106 72h32v32h-32z", 60 to "M72 124h56v16h-56z",
    50 to "M100 30a60 60 0 1 1 0 120a60 60 0 1 1 0-120z", 40 to "M45 148h110v44h-110z", 30 to "M55 186h90v14h-90z")

/** An avatar part as the app draws it: an SVG of one shape in one colour made from [seed], recoloured by its CSS class [cls]. */
private fun partSvg(path: String, cls: String, seed: String): ByteArray {
    val rgb = java.awt.Color.getHSBColor((seed.hashCode() and 0xffff) / 65535f, 0.6f, 0.8f).rgb and 0xffffff
    return "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 200 200\" width=\"200\" height=\"200\"><path class=\"%s\" fill=\"#%06X\" d=\"%s\"/></svg>"
        .format(cls, rgb, path).toByteArray()
}

internal fun BackendServer.communityExtras() {
    val cs = community
    for ((id, name) in AI_SUBDOMOS) cs.subdomos.put(id, obj("id" to id, "topic" to 16, "name" to name, "description" to name,
        "icon" to store("subdomos/$id.png", "image/png", placeholderPng(128, 128, id)), "creator_uid" to "0",
        "allowed_post_types" to arr(listOf(0)), "posting_limit" to "EVERYONE", "_members" to arr(emptyList()), "_masters" to arr(emptyList())))
    val models = AI_KINDS.keys.associateWith { kind -> (1..3).map { n -> model(n + 100 * (AI_KINDS.keys.indexOf(kind) + 1), kind, this, false) } }
    fun modelById(id: Int?) = models.values.flatten().firstOrNull { it.i("id") == id }
    fun withFavorite(m: JsonObject, c: Call) = m.deepCopy().apply { addProperty("favorite", viewer(c)?.a("_fav_models")?.strings()?.contains(m.s("id")) == true) }
    fun modelsOut(c: Call, kind: String): JsonObject {
        val all = models[kind]!!.map { withFavorite(it, c) }
        val list = if (c.q("category") == "FAVORITES") all.filter { it.b("favorite") == true } else all
        return ok(obj("models" to arr(list.page(c.qInt("offset", 0), c.qInt("limit", 20)))))
    }
    fun info(c: Call, kind: String) = ok(obj("resolutions" to resolutions(), "domo_coins_count_per_reward_ad" to 10, "ad_enabled" to false,
        "reference_image_domo_coins_cost" to 10, "free_domo_coins" to FREE_COINS_PER_DAY, "free_domo_coins_time_unit" to "DAY", "remaining_ad_times" to 0,
        "default_model" to withFavorite(models[kind]!!.firstOrNull { it.s("id") == c.q("preset_model_id") } ?: models[kind]!!.first(), c), "domo_coins_cost" to COSTS["NORMAL"],
        "addition_categories" to arr(listOf(obj("id" to "style", "name" to "Style")))))

    route("GET", "post/v3/post-ai-artwork-acg-info") { c -> info(c, "acg") }
    route("GET", "post/v3/post-ai-artwork-cos-info") { c -> info(c, "cos") }
    for (kind in listOf("ava", "hairstylist", "photographer", "animator")) route("GET", "post/post-ai-artwork-$kind-info") { c -> info(c, kind) }
    route("GET", "post/ai-artwork-acg-model") { c -> ok(withFavorite(modelById(c.q("id")?.toIntOrNull()) ?: fail(3000, 404), c)) }
    for (kind in listOf("acg", "cos", "ava", "hairstylist")) route("GET", "post/ai-artwork-$kind-models") { c -> modelsOut(c, kind) }
    route("GET", "post/ai-artwork-photographer-models") { c ->
        ok(obj("models" to arr(listOf(obj("id" to 1, "name" to "Photographer", "description" to "", "favorite" to false,
            "sub_models" to arr(models["photographer"]!!.map { withFavorite(it, c) }))))))
    }
    route("GET", "post/ai-control-poses") { _ -> ok(obj("presets" to arr(emptyList()))) }
    route("GET", "post/model-categories/{sid}") { _ -> ok(arr(listOf(obj("id" to "style", "name" to "Style")))) }
    for (path in listOf("post/ai-artwork/favorite-ai-model")) route("POST", path) { c ->
        me(c).a("_fav_models").let { favs -> me(c).add("_fav_models", favs); modelById(c.body.i("target_id")) ?: fail(3000, 404)
            favs.removeAll { it.asString == c.str("target_id") }; if (c.body.b("favorite") != false) favs.add(c.str("target_id")) }
        done
    }
    route("GET", "user/post-to-ai-subdomo") { c ->
        val v = viewer(c); ok(obj("ai_subdomos" to arr(AI_SUBDOMOS.mapNotNull { cs.subdomos[it.first] }.map { s -> cs.subdomos[s.s("id")]!!.public().apply {
            addProperty("members", s.a("_members").size()); addProperty("joined", v != null && s.a("_members").strings().contains(v.s("uid"))) } })))
    }
    route("GET", "ai-creation/subdomos") { _ ->
        ok(obj("subdomos" to arr(AI_SUBDOMOS.map { (id, name) -> obj("id" to id, "name" to name, "icon" to cs.subdomos[id]!!.get("icon"), "subtitle" to name) })))
    }
    route("GET", "ai-creation/explore-events") { _ -> ok(arr(emptyList())) }
    route("GET", "subdomo/{sid}/ai-model-info/{mid}") { c ->
        val s = cs.subdomos[c.param("sid")] ?: fail(3000, 404)
        val m = modelById(c.param("mid").toIntOrNull()) ?: fail(3000, 404)
        ok(obj("subdomo" to obj("id" to s.s("id"), "name" to s.s("name"), "icon" to s.get("icon")), "subtitle" to s.s("name"),
            "models" to arr(listOf(withFavorite(m, c).apply { add("images", arr(listOf(obj("url" to m.s("image_url"), "width" to 256, "height" to 256)))) }))))
    }

    // ---- AI artwork jobs: a post whose pictures are placeholders of the asked size and count ----
    fun job(c: Call, kind: String): JsonObject {
        val u = me(c)
        val s = cs.subdomos[AI_KINDS[kind]]!!
        val body = c.body
        val channel = body.s("channel") ?: "FAST"
        val vip = (parseStamp(u.s("vip_expires_at")) ?: 0) >= System.currentTimeMillis()
        if (channel == "RELAX" && !vip) failWith(6011, obj("vip_level_required" to 10, "reason" to "relax_channel"))
        if (body.s("visibility") == "ONLY_MYSELF" && !vip) failWith(6011, obj("vip_level_required" to 10, "reason" to "post_visibility_only_myself"))
        val count = (body.i("batch_count") ?: 1).coerceIn(1, 8)
        val queued = u.i("_queued_jobs") ?: 0
        if (queued + count > MAX_QUEUED_JOBS) failWith(6010, obj("current_queued_tasks" to queued, "max_new_tasks_can_be_added" to (MAX_QUEUED_JOBS - queued).coerceAtLeast(0)))
        val resolution = body.s("resolution") ?: "NORMAL"
        spend(u, if (channel == "RELAX") 0 else (COSTS[resolution] ?: 10) * count, "AI artwork", dailyFreeCoins = true)
        val (w, h) = size(body.s("orientation") ?: "SQUARE", resolution)
        val id = "p${newId()}"
        val images = (0 until count).map { n ->
            obj("url" to store("ai-artwork/$id-$n.png", "image/png", placeholderPng(w, h, "$id$n${body.s("title")}")), "width" to w, "height" to h)
        }
        val now = stamp()
        cs.posts.put(id, obj("id" to id, "subdomo_id" to s.s("id"), "title" to (body.s("title") ?: ""), "post_type" to 0, "images" to arr(images),
            "description" to (body.s("title") ?: ""), "publish_at" to now, "visibility" to (if (body.s("visibility") == "ONLY_MYSELF") 0 else 10),
            "subdomo_tags" to arr(emptyList()), "_uid" to u.i("uid"), "_params" to body.deepCopy(),
            "extra" to obj("ai_artwork" to obj("style_id" to body.s("style_id"), "is_copy_params_enabled" to true, "params_text" to body.s("title"))),
            "generate_info" to obj("status" to "COMPLETION", "start_time" to now, "eta" to now)))
        return ok(post(cs.posts[id]!!, u))
    }
    route("POST", "post/ai-artwork/v2") { c -> job(c, "acg") }
    route("POST", "post/ai-artwork-cos/v3") { c -> job(c, "cos") }
    for (kind in listOf("ava", "animator", "photographer", "hairstylist")) route("POST", "post/ai-artwork-$kind") { c -> job(c, kind) }
    route("POST", "post/posts-generate-info") { c ->
        ok(obj("posts" to JsonObject().apply { c.body.a("posts_id").strings().forEach { id -> cs.posts[id]?.o("generate_info")?.let { add(id, it) } } }))
    }
    route("GET", "post/ai-params") { c -> ok(cs.posts[c.q("post_id")]?.o("_params") ?: fail(5001, 404)) }
    route("GET", "timeline/view/subdomo/{sid}/ai-model/{mid}") { c ->
        val v = viewer(c)
        val list = cs.posts.all.filter { it.s("subdomo_id") == c.param("sid") && it.o("_params")?.s("model_version") == c.param("mid") && it.b("_deleted") != true }
        val sorted = if (c.q("sort") == "HOT") list.sortedByDescending { it.o("_votes")?.size() ?: 0 } else list.reversed()
        ok(arr(sorted.page(c.qInt("offset", 0), c.qInt("limit", 20)).map { post(it, v) }))
    }

    // ---- avatar mall ----
    val components = AVATAR_CATEGORIES.flatMapIndexed { ci, cat -> (1..3).map { n ->
        val id = "$cat-$n"
        obj("id" to id, "customizable_classes" to arr(listOf("color-${cat.lowercase()}")), "category_id" to cat, "unlock" to true, "is_vip_unlocked" to false,
            "assets" to arr(listOf(obj("image_url" to store("avatar/$id.svg", "image/svg+xml", partSvg(AVATAR_SHAPES[ci].second, "color-${cat.lowercase()}", id)),
                "layer" to obj("start" to AVATAR_SHAPES[ci].first, "end" to AVATAR_SHAPES[ci].first)))),
            "prices" to arr(if (n == 1) emptyList() else listOf(obj("type" to "DOMO_COINS", "amount" to 20 * n))))
    } }
    fun mall(u: JsonObject?) = obj("recommend_new" to false, "recommend" to arr(emptyList()), "history" to arr(listOfNotNull(u?.o("avatar")?.o("raw"))),
        "categories" to arr(AVATAR_CATEGORIES.map { cat -> obj("id" to cat, "components" to arr(components.filter { it.s("category_id") == cat }.map { comp ->
            // Free or bought components are the user's ("unlock"); the others are locked until paid.
            comp.deepCopy().apply { addProperty("purchased", comp.a("prices").size() == 0 || u?.a("_purchased")?.strings()?.contains(comp.s("id")) == true)
                add("unlock", get("purchased")) }
        })) }))
    route("GET", "avatar/mall") { c -> ok(mall(viewer(c))) }
    route("POST", "avatar/save") { c ->
        val u = me(c)
        val avatar = c.body.o("avatar") ?: JsonObject()
        // The app's built-in default parts ("default_…") are everyone's; the others are the mall's.
        val chosen = avatar.a("component_ids").strings().filterNot { it.startsWith("default_") }
            .map { id -> components.firstOrNull { it.s("id") == id } ?: fail(-1) }
        val buying = c.body.a("purchase_components").map { it.asJsonObject.s("component_id") }.toSet()
        val owned = u.a("_purchased").strings().toSet()
        val unpaid = chosen.filter { it.a("prices").size() > 0 && it.s("id") !in owned }
        if (unpaid.any { it.s("id") !in buying }) fail(7000)
        spend(u, unpaid.sumOf { it.a("prices")[0].asJsonObject.i("amount")!! }, "Avatar")
        u.add("_purchased", arr(owned + unpaid.map { it.s("id") }))
        val image = store("avatar/user-${u.s("uid")}-${newId()}.png", "image/png", placeholderPng(256, 256, chosen.joinToString { it.s("id")!! }))
        u.add("avatar", obj("raw" to obj("color_styles" to (avatar.o("color_styles") ?: JsonObject()),
            "components" to arr(chosen.map { obj("id" to it.s("id"), "customizable_classes" to it.get("customizable_classes"), "assets" to it.get("assets")) })), "image_url" to image))
        u.addProperty("avatar_icon", image)
        ok(mall(u))
    }

    // ---- orders (coins are bought outside the app) ----
    route("GET", "order/orders") { c ->
        val u = me(c); val type = c.q("type")
        val list = cs.orders.all.filter { it.i("_uid") == u.i("uid") && (type == null || type == "ALL" || it.s("order_type") == type ||
            (type == "GIFT" && it.s("order_type")!!.endsWith("GIFT"))) }.reversed()
        ok(obj("orders" to arr(list.page(c.qInt("offset", 0), c.qInt("limit", 20)).map { it.public() })))
    }
    route("GET", "order/detail/{id}") { c -> ok(cs.orders[c.param("id")]?.takeIf { it.i("_uid") == me(c).i("uid") }?.public() ?: fail(-1, 404)) }

    // ---- app events and link events ----
    route("GET", "event/data") { _ -> ok(obj("home_view_events" to JsonObject())) }
    route("POST", "event") { c ->
        obj("code" to 0, "msg" to "ok", "data" to obj("link_hash_id" to (c.str("link_hash_id") ?: ""), "link_click_time" to 0, "link_data" to arr(emptyList())))
    }
    route("POST", "event/redeem") { _ -> done }
}
