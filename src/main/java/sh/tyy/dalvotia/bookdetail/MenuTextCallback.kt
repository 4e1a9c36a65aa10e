/*
 * Copies the given menu text to the clipboard through the activity's presenter, and silently skips
 * when no presenter is set.
 */
package sh.tyy.dalvotia.bookdetail

import sh.tyy.dalvotia.popmenu.MenuActions

internal class MenuTextCallback(
    private val activity: BookDetailActivity
) : (String) -> Unit {
    override fun invoke(text: String) {
        val presenter: MenuActions = activity.presenter ?: return
        presenter.copyToClipboard(text, activity)
    }
}
