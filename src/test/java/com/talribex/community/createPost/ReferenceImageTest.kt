package com.talribex.community.createPost

import android.net.Uri
import app.image.upload.LocalImage
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.service.model.DomoImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A reference image is ready to submit only once every part is uploaded; until then its pending parts are listed. */
@RunWith(RobolectricTestRunner::class)
class ReferenceImageTest {

    private val local = LocalImage("a", Uri.parse("file:///a.png"))
    private val drawLocal = LocalImage("b", Uri.parse("file:///b.png"))
    private val remote = DomoImage(Uri.parse("https://example.invalid/a.png"), 10, 10)

    @Test
    fun drawAreaStillLocalKeepsItPending() {
        val image = ReferenceImage(EditorImageAsset(remote, local), EditorImageAsset(null, drawLocal))
        assertFalse(image.isValid)
        assertEquals(listOf(drawLocal), image.imageItems)

        image.drawAreaImage?.remoteImageRef = remote
        assertTrue(image.isValid)
        assertTrue(image.imageItems.isEmpty())
    }
}
