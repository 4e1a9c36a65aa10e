/*
 * Query-parameter keys that links carry, each stored in raw.
 */
package dalvotia.app

enum class LinkParam(val raw: String) {
    EXTERNAL_BROWSER("dimo-external-browser"),
    NAVIGATION_BAR_VISIBLE("dimo-navi-visible"),
}
