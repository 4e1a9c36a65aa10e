/*
 * Builds the comment "more" menu as seen by the post's poster, with sticky off and copying
 * disabled, and checks the number of groups and that the copy item is gone.
 */
package app.menu

import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class DomoMoreMenuBuilderTest {

    /** A post's poster gets the management group; copying can be switched off. */
    @Test
    fun posterCommentMenuHasManagementGroupAndNoCopyWhenDisabled() {
        val menu = DomoMoreMenuBuilder(RuntimeEnvironment.getApplication())
            .setTarget(DomoMoreMenuBuilder.TargetType.COMMENT)
            .setUserTypes(listOf(DomoMoreMenuBuilder.UserType.POSTER))
            .setSticky(false)
            .setDisableCopy(true)
            .buildMenu()
        // The menu is a list of groups (flatten joins their items), so 2 counts groups, not items.
        assertEquals(2, menu.size)
        // Items are matched by their menuID string, across all groups.
        assertFalse(menu.flatten().any { it.menuID == "menu_id_copy" })
    }
}
