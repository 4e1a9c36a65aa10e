package dev.chrisbanes.snapper

/**
 * The body is empty, so message lambdas are never evaluated and cost nothing.
 */
@Suppress("NOTHING_TO_INLINE")
internal object SnapperLogger {
    // Logging is disabled; messages are ignored.
    inline fun log(tag: String = "SnapperFlingBehavior", crossinline message: () -> String) {
    }
}
