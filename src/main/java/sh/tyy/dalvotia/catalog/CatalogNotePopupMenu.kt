/*
 * Looks up one catalog by uuid on the menu's realm, loads its not-deleted notes asynchronously,
 * and forwards changes to the listener. A change to the catalog or its deletion goes out through
 * onTitleUpdated, and each change to the note results goes out through onNotesUpdated as a new
 * list of view models. Both listeners are registered in init, and prepareClose removes them.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import sh.tyy.dalvotia.bookdetail.ListNoteViewModel
import sh.tyy.dalvotia.bookdetail.toNoteItem
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.popmenu.MenuActions
import sh.tyy.dalvotia.sync.filterNotDeleted
import io.realm.RealmResults
import io.realm.ObjectChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.kotlin.addChangeListener

class CatalogNotePopupMenu(catalogUUID: String, private val listener: CatalogNoteListener, context: Context) : MenuActions(context) {

    /**
     * Null when realm is null or no catalog has this uuid; notes is then null too, and neither
     * listener is registered.
     */
    private var catalog = realm?.where(Catalog::class.java)
        ?.equalTo("uuid", catalogUUID)
        ?.findFirst()

    private var notes: RealmResults<Note>? = catalog?.notes
        ?.where()
        ?.filterNotDeleted()
        ?.findAllAsync()

    interface CatalogNoteListener {
        fun onTitleUpdated(title: String, deleted: Boolean)
        fun onNotesUpdated(notes: List<ListNoteViewModel>)
    }

    init {
        catalog?.addChangeListener(this::handleCatalogChanged)
        notes?.addChangeListener(this::handleNotesChanged)
    }

    /**
     * Searches only the loaded, not-deleted results, so it returns null until the async query has
     * delivered or when the note was filtered out.
     */
    override fun findNote(uuid: String): Note? {
        return notes?.find { note -> note.uuid == uuid }
    }

    fun getNotes(): RealmResults<Note>? {
        return notes;
    }

    fun getCatalogTitle(): String {
        return catalog?.name ?: "";
    }

    fun getCatalogUuid(): String? {
        return catalog?.uuid;
    }

    override fun prepareClose() {
        catalog?.removeAllChangeListeners()
        notes?.removeAllChangeListeners()
    }

    private fun handleCatalogChanged(catalog: Catalog, changes: ObjectChangeSet?) {
        if (changes?.isDeleted == true) {
            listener.onTitleUpdated("", true);
        } else {
            listener.onTitleUpdated(catalog.name, false);
        }
    }

    private fun handleNotesChanged(results: RealmResults<Note>, changes: OrderedCollectionChangeSet?) {
        // Maps the whole result set on every change rather than only the changed rows, so the
        // listener always receives a complete list.
        val notes = results.map { note -> note.toNoteItem() };
        listener.onNotesUpdated(notes)
    }
}
