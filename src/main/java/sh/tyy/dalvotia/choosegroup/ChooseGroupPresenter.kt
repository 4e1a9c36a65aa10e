/*
 * Holds the not-deleted book groups and the selected group from the presenter's realm and pushes
 * changes to two optional callbacks. One callback receives the full group list whenever the
 * results change. The other receives the selected group when the selection or that group's data
 * changes. The presenter also runs transactions that add books to a group or remove them from
 * their groups, and prepareClose removes the listener on the group results.
 */
package sh.tyy.dalvotia.choosegroup

import io.realm.kotlin.addChangeListener
import android.content.Context
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.sync.filterNotDeleted
import io.realm.RealmResults

class ChooseGroupPresenter(context: Context, currentGroupUUID: String?) : DatabaseProvider(context) {

    var groups: RealmResults<BookGroup>? = null
    var selectedGroup:BookGroup? = null
    private var groupsListener: Function1<List<BookGroup>, Unit>? = null
    private var groupSelectedListener: Function1<BookGroup?, Unit>? = null

    /**
     * Nothing loads when realm is null, leaving groups and selectedGroup null; this first
     * selectGroup runs before any callback can be set, so its notification reaches no one.
     */
    init {
        realm?.let { realm ->
            val result = realm.where(BookGroup::class.java)
            groups = result.filterNotDeleted()
                .findAll()
            groups?.addChangeListener { newData -> notifyGroupsChanged(newData) }

            selectGroup(currentGroupUUID)
        }
    }

    fun setGroupsListener(listener: Function1<List<BookGroup>, Unit>) {
        this.groupsListener = listener
    }

    fun setSelectedGroupListener(listener: Function1<BookGroup?, Unit>) {
        this.groupSelectedListener = listener
    }

    private fun notifyGroupsChanged(newData: RealmResults<BookGroup>) {
        if (groupsListener != null) {
            // Sends groups, the collection this listener is attached to, as a plain list copy;
            // newData is not read.
            groupsListener?.invoke(groups?.toList()?:emptyList())
        }
    }

    private fun notifySelected(group: BookGroup?) {
        if (groupSelectedListener != null) {
            groupSelectedListener?.invoke(group)
        }
    }

    override fun prepareClose() {
        groups?.removeAllChangeListeners()
    }

    /**
     * Re-selecting the current group, or passing null when nothing is selected, sends null to the
     * callback and keeps the selection.
     */
    fun selectGroup(groupUUID:String?) {
        if(selectedGroup?.uuid == groupUUID){
            groupSelectedListener?.invoke(null)
            return
        }

        // Detaches the previous group's listener before switching so its later edits are not
        // reported.
        selectedGroup?.removeAllChangeListeners()
        if(groupUUID.isNullOrEmpty()){
            selectedGroup=null
            groupSelectedListener?.invoke(null)
            return
        }

        // A uuid matching no group leaves selectedGroup null, and unlike the empty case the
        // callback is not invoked.
        selectedGroup = realm?.where(BookGroup::class.java)?.equalTo("uuid",groupUUID)?.findFirst()
        selectedGroup?.addChangeListener { bookGroup: BookGroup ->
            notifySelected(bookGroup)
        }

        selectedGroup?.let { selectedGroup ->
            groupSelectedListener?.invoke(selectedGroup)
        }
    }

    fun removeBooksFromGroup(booksUUID: List<String>){
        // Both moves query the books by uuid inside one transaction and hand them to
        // BookRepository, so the change is committed as a whole or cancelled on an exception.
        realm?.executeTransaction { realm ->
            val books = realm
                .where(Book::class.java)
                .`in`("uuid", booksUUID.toTypedArray())
                .findAll()
            BookRepository.removeBooksFromGroups(realm,books)
        }
    }

    fun moveBooksToGroup(booksUUID: List<String>,targetGroup: BookGroup){
        realm?.executeTransaction { realm ->
            val books = realm
                .where(Book::class.java)
                .`in`("uuid", booksUUID.toTypedArray())
                .findAll()
            BookRepository.addBooksToGroup(realm,books,targetGroup)
        }
    }

}
