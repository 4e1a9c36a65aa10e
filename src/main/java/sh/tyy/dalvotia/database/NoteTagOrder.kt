/*
 * Gives a note tag the order number one above the highest among non-deleted tags, or 0 when none
 * exist; a maximum of 4 gives 5.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import sh.tyy.dalvotia.sync.filterNotDeleted

fun Realm.assignNextOrder(noteTag: NoteTag) {
    val count = this.where(NoteTag::class.java)
        .filterNotDeleted()
        .max("orderNumber")
    if (count != null) {
        noteTag.orderNumber = count.toInt() + 1
    } else {
        noteTag.orderNumber = 0
    }
}
