/*
 * Subclasses DatabaseProvider with a prepareClose that does nothing.
 */
package sh.tyy.dalvotia.database

import android.content.Context

@Suppress("unused")
class EmptyOverride(context: Context) : DatabaseProvider(context) {
    override fun prepareClose() {}
}
