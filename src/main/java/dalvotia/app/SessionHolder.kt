/*
 * Holds one nullable string that every caller in the process shares.
 */
package dalvotia.app

object SessionHolder {
    var cachedValue: String? = null
}
