/*
 * Maps a Catalog to a list summary holding its name and its notDeletedQuery count.
 */
package sh.tyy.dalvotia.bookdetail

import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.sync.notDeletedQuery

fun Catalog.toSummary(): ListCatalogViewModel = ListCatalogViewModel(
    name = name,
    count = notes.notDeletedQuery().count().toInt(),
)
