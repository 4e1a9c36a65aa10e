/*
 * Applies one preset to each of the three AI artwork editors' view models and reads back their
 * prompt's selection. The preset sets only its title, orientation, resolution and one flag; every
 * other field is null. Each view model must place the caret right after the title.
 */
package com.talribex.community.createPost

import androidx.compose.ui.text.TextRange
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAcgConfigViewModel
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAnimatorConfigViewModel
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkViewModel
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A preset applied to the AI artwork editors fills the prompt with its title, the caret after it. */
@RunWith(RobolectricTestRunner::class)
class AIArtworkPresetPromptTest {

    private val preset = AIArtworkPreset(
        "a cat", AIArtworkOrientation.SQUARE, AIArtworkResolution.NORMAL, false, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null,
    )

    @Test
    fun anAppliedPresetPutsTheCaretAfterItsTitle() {
        val acg = AIArtworkAcgConfigViewModel().apply { applyPreset(preset) }
        // TextRange(5) is a collapsed selection at offset 5, which is the length of "a cat", so
        // the caret sits just after the last character.
        assertEquals(TextRange(5), acg.promptData.value!!.selection)
        val animator = AIArtworkAnimatorConfigViewModel().apply { applyPreset(preset) }
        assertEquals(TextRange(5), animator.promptData.value!!.selection)
        val avatar = AIArtworkViewModel().apply { applyPreset(preset) }
        assertEquals(TextRange(5), avatar.promptData.value!!.selection)
    }
}
