package com.talribex.community.createPost

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityPreferences
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tapText
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.createPost.contentEditor.ImagePostContentEditorFragment
import com.talribex.community.createPost.contentEditor.LinkPostContentEditorFragment
import com.talribex.community.createPost.contentEditor.TextPostContentEditorFragment
import com.talribex.community.richtext.RichTextEditText
import com.talribex.community.richtext.RichTextView
import com.talribex.photopicker.PhotoPickerActivity
import com.talribex.photopicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The plain post editor, opened from a community page's create button, publishing to the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
class OriginalPostEditorTest {
    private lateinit var server: BackendServer
    private lateinit var editor: OriginalPostEditorActivity

    @Before
    fun open() {
        server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900070001")
        CommunityPreferences.isAgreedCommunityConvention = true // agreed on the first post
        val opened = CommunityTesting.tapCreateOnCommunityPage(CommunityTesting.newCommunity(), "Readers")
        editor = Robolectric.buildActivity(OriginalPostEditorActivity::class.java, opened).setup().get()
        Screens.layOut(editor.window.decorView)
    }

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Fragment> page(): View = editor.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun title(page: View, text: String) = page.find(EditText::class.java) { it.id == R.id.edit_text }!!.setText(text)

    private fun publish(): String {
        tap(editor.findViewById(R.id.publish_button))
        waitFor { editor.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        return editor.getString(R.string.create_success)
    }

    @Test
    fun textPostReachesTheServer() {
        editor.window.decorView.tapText(editor.getString(R.string.domo_article))
        repeat(2) { Screens.layOut(editor.window.decorView); shadowOf(Looper.getMainLooper()).idle() } // the pager, then the page's rows
        val text = page<TextPostContentEditorFragment>().find(RichTextView::class.java)!!
        text.postTitleEditTextView.editText.setText("Reading log")
        text.find(RichTextEditText::class.java)!!.setText("Finished")
        publish()
        val post = CommunityTesting.myPosts().first()
        assertEquals("Reading log", post.title)
        assertEquals("Finished", post.description)
    }

    @Test
    fun imagePostUploadsItsPictureThenReachesTheServer() {
        shadowOf(CommunityTesting.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val page = page<ImagePostContentEditorFragment>()
        title(page, "My shelf")
        page.find(RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.let { tap(it) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.photo_library_button).performClick()
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(PhotoPickerActivity::class.java.name, picker.intent.component!!.className)
        val photo = Image(42, "shelf.png", 100, 8, 8, "image/png", 0, 1)
        val png = ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        shadowOf(editor.contentResolver).registerInputStreamSupplier(photo.contentUri) { png.inputStream() }
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_IMAGES, arrayListOf(photo)))
        publish()
        val post = CommunityTesting.myPosts().first()
        assertEquals("My shelf", post.title)
        assertTrue(post.images!!.single().url.toString().startsWith(server.baseUrl))
    }

    @Test
    fun linkPostShowsThePagePreviewAndReachesTheServer() {
        editor.window.decorView.tapText(editor.getString(R.string.domo_link))
        val link = "${server.baseUrl}www/reading-list"
        val input = ShadowDialog.getLatestDialog().window!!.decorView
        input.find(EditText::class.java)!!.setText(link)
        input.tapText(editor.getString(R.string.domo_dialog_confirm_text))
        val title = page<LinkPostContentEditorFragment>().find(EditText::class.java) { it.id == R.id.edit_text }!!
        waitFor { title.text.toString().takeIf { it.isNotEmpty() } } // the page's title, from its preview
        publish()
        val post = CommunityTesting.myPosts().first()
        assertEquals(link, post.link.toString())
        assertEquals("reading-list", post.title)
    }

    /** The post image crop screen keeps the crop square: a 40×20 photo comes back 20×20. */
    @Test
    fun postImageCropComesBackSquare() {
        val photo = Uri.fromFile(File(editor.cacheDir, "wide.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        })
        val contract = PostImageCropActivity.CropImageContract()
        val crop = Robolectric.buildActivity(PostImageCropActivity::class.java, contract.createIntent(editor, photo)).setup().get()
        waitFor { crop.findViewById<com.theartofdev.edmodo.domo_cropper.CropImageView>(R.id.crop_image_view).wholeImageRect }
        crop.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { crop.isFinishing.takeIf { it } }
        val cropped = BitmapFactory.decodeFile(contract.parseResult(shadowOf(crop).resultCode, shadowOf(crop).resultIntent)!!.uri!!.path)
        assertEquals(20 to 20, cropped.width to cropped.height)
    }
}
