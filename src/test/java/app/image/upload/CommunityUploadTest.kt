/*
 * Uploads a 2000×1000 PNG through the community's remote storage provider as a community icon,
 * then downloads the stored file from the returned URI and checks its format and size. The upload
 * reports through a callback that fills outcome, which the test waits on before reading the error
 * and result.
 */
package app.image.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.talribex.community.CommunityTesting
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.usercenter.UserCenter
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.BackendServer

/** The uploader the app gives the community (AppBootstrap), as the community-icon editor calls it. */
@RunWith(RobolectricTestRunner::class)
class CommunityUploadTest {

    /** A 2000×1000 photo as a community icon is stored as a JPEG fitting 512×512. */
    @Test
    fun communityIconIsStoredResized() {
        // The upload needs a signed-in user's token, which is read from UserCenter below.
        CommunityTesting.signIn(BackendServer.local(), "13800000081")
        val file = File(CommunityTesting.app.cacheDir, "icon.png").apply {
            outputStream().use { Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Stays null until the upload callback runs; then it holds the error and the result as one
        // pair.
        var outcome: Pair<Throwable?, RemoteStorageImageUploadResult?>? = null
        DimoCommunity.remoteStorageProvider!!.upload(CommunityTesting.app, ImageType.SUBDOMO_ICON,
            UserCenter.instance.getUser()!!.token, LocalImage(file.path, Uri.fromFile(file))) { e, r -> outcome = e to r }

        val (error, result) = CommunityTesting.waitFor { outcome }
        assertEquals(null, error)
        val bytes = OkHttpClient().newCall(Request.Builder().url(result!!.remoteUri.toString()).build()).execute().use { it.body!!.bytes() }
        // inJustDecodeBounds makes the decode read only the header, filling outWidth, outHeight
        // and outMimeType without building the bitmap.
        val stored = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, stored)
        assertEquals("image/jpeg", stored.outMimeType)
        // Fitting 2000×1000 into 512×512 would give 512×256; the check only requires both sides to
        // be at most 512, and the message shows the actual size when it fails.
        assertTrue("${stored.outWidth}x${stored.outHeight}", stored.outWidth <= 512 && stored.outHeight <= 512)
    }
}
