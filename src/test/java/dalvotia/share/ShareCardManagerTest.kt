/*
 * Checks ShareCardManager's signed-out view of category 0, the texture styles. The first style
 * must have the identifier "001" and be free, while the last must be locked. Selecting a locked
 * style must make pickContent return something other than the note's own content.
 */
package dalvotia.share

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Text-card styles when signed out: the free ones come first and show the note; others are locked. */
@RunWith(RobolectricTestRunner::class)
class ShareCardManagerTest {

    @Test
    fun signedOutUserGetsFreeStylesOnly() {
        val note = CardContent(note = "我的笔记", bookName = "书", authorName = "作者")
        val manager = ShareCardManager(note, RuntimeEnvironment.getApplication())
        val texture = ShareCardManager.ShareItem(0, 0)
        // getStyleCount(0) - 1 is the last texture index; with 5 styles that would be ShareItem(0,
        // 4).
        val lastTexture = ShareCardManager.ShareItem(0, manager.getStyleCount(0) - 1)

        assertEquals("001", manager.findCard(texture)!!.identifier)
        assertFalse(manager.isLocked(texture))
        assertTrue(manager.isLocked(lastTexture))

        manager.selectedItem = lastTexture
        assertNotEquals(note, manager.pickContent())
    }
}
