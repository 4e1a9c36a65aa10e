/*
 * Carries books, groups and catalogs with their totals; Gson maps the snake_case JSON total keys
 * onto the camelCase total fields.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName

data class SyncBookResult(
        override val code: Int,
        val groups: List<SyncBookGroup>,
        val books: List<SyncBook>,
        val catalogs: List<SyncCatalog>,
        @SerializedName("total_groups") val totalGroups: Int,
        @SerializedName("total_books") val totalBooks: Int,
        @SerializedName("total_catalogs") val totalCatalogs: Int
) : BaseSyncResult {
    /**
     * True if any total exceeds its list's size, e.g. totalBooks 120 with 50 books received gives
     * true.
     */
    override val hasUndownloadData: Boolean
        get() = totalBooks > books.size || totalGroups > groups.size || totalCatalogs > catalogs.size
}
