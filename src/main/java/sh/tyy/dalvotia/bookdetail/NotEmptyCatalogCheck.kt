/*
 * Returns true only when the activity's catalog adapter reports no catalogs.
 */
package sh.tyy.dalvotia.bookdetail

internal class NotEmptyCatalogCheck(
    private val activity: BookDetailActivity
) : () -> Boolean {
    override fun invoke(): Boolean =
        !activity.catalogAdapter.hasCatalogs()
}
