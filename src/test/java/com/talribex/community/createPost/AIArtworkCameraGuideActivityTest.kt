/*
 * Checks the camera guide's result contract. The guide is built from the contract's own intent and
 * finished right after setup, as if the user had closed it. Its result must be RESULT_OK, which
 * parseResult maps to true, while RESULT_CANCELED maps to false.
 */
package com.talribex.community.createPost

import android.app.Activity
import com.talribex.community.createPost.aiArtwork.tips.AIArtworkCameraGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hairstylist's first-run camera guide: closing it reports the guide as read to the editor. */
@RunWith(RobolectricTestRunner::class)
class AIArtworkCameraGuideActivityTest {

    @Test
    fun closingTheGuideReportsItRead() {
        val contract = AIArtworkCameraGuideActivity.CameraGuideContract()
        val activity = Robolectric.buildActivity(AIArtworkCameraGuideActivity::class.java,
            contract.createIntent(RuntimeEnvironment.getApplication(), Unit)).setup().get()
        activity.finish()
        val resultCode = shadowOf(activity).resultCode
        assertEquals(Activity.RESULT_OK, resultCode)
        assertTrue(contract.parseResult(resultCode, null))
        assertFalse(contract.parseResult(Activity.RESULT_CANCELED, null))
    }
}
