/*
 * Builds plain Throwables whose messages come from localized string resources, one per kind of
 * sync failure, which is why each needs a Context.
 */
package sh.tyy.dalvotia.sync

import android.content.Context
import dalvotia.app.R

object SyncErrors {
    fun createUnauthorizedError(context: Context): Throwable {
        return Throwable(context.getString(R.string.unauthorized))
    }

    fun createSyncFailedError(context: Context): Throwable {
        return Throwable(context.getString(R.string.sync_failed))
    }

    fun createUserChangedError(context: Context): Throwable {
        return Throwable(context.getString(R.string.user_did_change))
    }
}
