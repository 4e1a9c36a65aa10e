/*
 * Checks resolvingLayerConflicts on lists of avatar components. DomoAvatar's default set keeps
 * five components after resolving. A component added later takes over any layer it shares with
 * earlier components, and the earlier ones are dropped.
 */
package cool.domo.avatar

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import cool.domo.avatar.model.AvatarAsset
import cool.domo.avatar.model.AvatarComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvatarLayersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun laterComponentReplacesTheDefaultOnItsLayer() {
        val defaults = DomoAvatar.defaultComponents(context)
        assertEquals(5, defaults.resolvingLayerConflicts().size)

        // New eyes on layer 70 push out the default eyes; a body spanning 30..40 pushes out both
        // the default top and bottom.
        val eyes = AvatarComponent("eyes-2", listOf("color-eyes"), listOf(AvatarAsset(Uri.parse("file:///eyes.svg"), 70)))
        // The range 30..40 lets one asset claim every layer in between, not just its two ends.
        val body = AvatarComponent("body-2", listOf("color-body"), listOf(AvatarAsset(Uri.parse("file:///body.svg"), 30..40)))

        val resolved = (defaults + eyes + body).resolvingLayerConflicts().map { it.id }

        // Five defaults minus eyes, top and bottom leave two, and the two added components make
        // four. Survivors keep list order, with the added ones last.
        assertEquals(listOf("default_face_mouth", "default_head_heads", "eyes-2", "body-2"), resolved)
    }
}
