/*
 * Pairs a display name with a count as an immutable list value.
 */
package sh.tyy.dalvotia.bookdetail

data class ListCatalogViewModel(
    val name: String,
    val count: Int
) {

}
