/*
 * Lists the ways catalog input can fail, and getMessage turns each into a localized string, with
 * UNKNOWN sharing the app's common unknown-error text.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import dalvotia.app.R

enum class CatalogError {
    NOT_EXISTED, NAME_LIMIT, NAME_EMPTY, UNKNOWN;

    fun getMessage(context: Context): String = when (this) {
        NOT_EXISTED -> context.resources.getString(R.string.catalog_error_not_existed)
        NAME_LIMIT -> context.resources.getString(R.string.catalog_error_name_limit)
        NAME_EMPTY -> context.resources.getString(R.string.catalog_error_name_empty)
        UNKNOWN -> context.resources.getString(R.string.common_error_unknown)
    }
}
