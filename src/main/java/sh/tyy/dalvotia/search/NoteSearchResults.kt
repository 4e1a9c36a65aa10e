/*
 * Runs an asynchronous Realm note search that passes bookUUID along with the text, and forwards
 * each result update to didChangeNotes. Callers can read notes by position or by uuid until clear
 * detaches the listeners and drops the results.
 */
package sh.tyy.dalvotia.search

import io.realm.kotlin.addChangeListener
import io.realm.Realm
import io.realm.RealmResults
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteSearch

/**
 * 本地笔记搜索结果的封装。
 *
 * 负责 Realm 查询的生命周期管理，结果变化时通过 `didChangeNotes` 回调通知调用方。
 */
class NoteSearchResults(
    /**
     * 限定要搜索的书籍 UUID。
     */
    val bookUUID: String? = null,
    private var didChangeNotes: ((results: RealmResults<Note>) -> Unit)?
) : SearchResultsBase() {

    private var noteResults: RealmResults<Note>? = null

    override fun clear() {
        super.clear()
        noteResults?.removeAllChangeListeners()
        noteResults = null
    }

    override fun search(text: String, realm: Realm?) {
        super.search(text, realm)
        // A null realm leaves the results null, so getNote and findNoteByUuid return null.
        noteResults = realm?.let {
            NoteSearch.searchNotes(it, bookUUID, text).findAllAsync()
        }
        noteResults?.addChangeListener { results, _ ->
            didChangeNotes?.invoke(results)
        }
    }

    fun getNote(index: Int): Note? {
        return noteResults?.get(index)
    }

    fun findNoteByUuid(uuid: String): Note? {
        // Scans the results in order and returns the first note whose uuid matches, or null when
        // none matches or no search has run.
        return noteResults?.firstOrNull { it.uuid == uuid }
    }
}
