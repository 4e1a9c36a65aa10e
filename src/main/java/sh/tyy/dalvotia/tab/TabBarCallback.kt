/*
 * Declares the two main-button request actions that TabBar calls.
 */
package sh.tyy.dalvotia.tab

interface TabBarCallback {
    fun onCreateNoteRequested()
    fun onOcrRequested()
}
