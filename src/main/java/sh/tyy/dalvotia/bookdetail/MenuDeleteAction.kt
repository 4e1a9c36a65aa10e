/*
 * Deletes the note the activity holds as the menu target, and does nothing when the activity has
 * no presenter.
 */
package sh.tyy.dalvotia.bookdetail

import sh.tyy.dalvotia.popmenu.MenuActions

internal class MenuDeleteAction(
    private val activity: BookDetailActivity
) : () -> Unit {
    override fun invoke() {
        val presenter: MenuActions = activity.presenter ?: return
        presenter.deleteNote(activity.noteMenuTargetUUID)
    }
}
