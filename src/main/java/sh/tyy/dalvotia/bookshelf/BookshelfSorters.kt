/*
 * Maps each bookshelf sort order to a comparator over Realm models, and each comparator reads one
 * field from models cast to BookShelfItem. A model of any other type yields null, and
 * compareValues puts null before any value, so such models come first in ascending orders and last
 * in descending ones.
 */
package sh.tyy.dalvotia.bookshelf

import io.realm.RealmModel
import dalvotia.app.BookshelfSortOrder as SortType

object BookshelfSorters {
    fun comparatorFor(sortType: SortType): Comparator<RealmModel> {
        return when (sortType) {
            SortType.CREATE_TIME_ASC -> Comparator { m1, m2 ->
                compareCreateTimeAsc(m1, m2)
            }

            SortType.CREATE_TIME_DESC -> Comparator { m1, m2 ->
                compareCreateTimeDesc(m1, m2)
            }

            SortType.ORDER_NUMBER -> Comparator { m1, m2 ->
                compareOrderNumber(m1, m2)
            }

            SortType.LAST_UPDATE_TIME_ASC -> Comparator { m1, m2 ->
                compareLastUpdateAsc(m1, m2)
            }

            SortType.LAST_UPDATE_TIME_DESC -> Comparator { m1, m2 ->
                compareLastUpdateDesc(m1, m2)
            }
        }
    }

    private fun compareCreateTimeAsc(m1: RealmModel, m2: RealmModel): Int {
        return compareValues((m1 as? BookShelfItem)?.createTime, (m2 as? BookShelfItem)?.createTime)
    }

    private fun compareCreateTimeDesc(m1: RealmModel, m2: RealmModel): Int {
        // Swapping the arguments reverses the order: createTime 5 against 9 becomes
        // compareValues(9, 5), which is positive, so 9 sorts first.
        return compareValues((m2 as? BookShelfItem)?.createTime, (m1 as? BookShelfItem)?.createTime)
    }

    private fun compareOrderNumber(m1: RealmModel, m2: RealmModel): Int {
        // The arguments are swapped here too, so larger sortOrder values come first.
        return compareValues((m2 as? BookShelfItem)?.sortOrder, (m1 as? BookShelfItem)?.sortOrder)
    }

    private fun compareLastUpdateAsc(m1: RealmModel, m2: RealmModel): Int {
        return compareValues((m1 as? BookShelfItem)?.lastUpdateTime, (m2 as? BookShelfItem)?.lastUpdateTime)
    }

    private fun compareLastUpdateDesc(m1: RealmModel, m2: RealmModel): Int {
        return compareValues((m2 as? BookShelfItem)?.lastUpdateTime, (m1 as? BookShelfItem)?.lastUpdateTime)
    }
}
