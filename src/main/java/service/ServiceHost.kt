package service

/**
 * The back-end addresses of both sides, read from one setting: the Java system property
 * `dalvotia.backend`, a base URL such as `http://<this machine>:<port>/`. The tests and the start
 * command set it to the stand-in server (stubs: `standin.server.BackendServer`), and each service
 * then lives under its own path of that base. Unset, each service keeps the host the code names.
 */
object ServiceHost {
    const val PROPERTY = "dalvotia.backend"

    operator fun get(type: ServiceType): String? {
        val base = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return type.defaultUrl
        return base.trimEnd('/') + "/" + type.path
    }

    fun getUrl(type: ServiceType): String? = get(type)

    fun getHost(type: ServiceType): String? = get(type)

    fun resolve(type: ServiceType): String? = get(type)
}

/**
 * Each back-end service: its path under the setting's base, and its address when the setting is
 * unset. Community, CommunityOss and Branchcn sit at the root, as their clients call absolute paths.
 */
enum class ServiceType(val path: String, val defaultUrl: String) {
    Sync("sync/", "https://www.notes-app.example/sync/"),
    UserCenter("usercenter/", "https://www.notes-app.example/usercenter/"),
    Book("book/", "https://www.notes-app.example/book/"),
    Kindle("kindle/", "https://www.notes-app.example/kindle/"),
    Web("web/", "https://www.notes-app.example/"),
    Community("", "https://www.brandone.example/"),
    CommunityWeb("www/", "https://www.brandone.example/"),
    CommunityOss("", "oss-accelerate.aliyuncs.com"),
    Branchcn("", "https://www.allapp.link/"),
}
