/*
 * Reports a post through ReportPickerFragment hosted in a bare activity, in two flows checked
 * against the backend. In one, the owner adds a community rule, another user reports the post
 * under that rule, and the test waits for the success toast before reading the moderation queue
 * with the owner's token. In the other, the user picks the infringement type and opens
 * ReportDescriptionFragment. The test answers the photo picker with a generated 8 by 8 PNG served
 * through the content resolver, submits, and checks that the image the server received points at
 * the server's own base URL.
 */
package com.talribex.community.report

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.usercenter.UserCenter
import com.talribex.photopicker.PhotoPickerActivity
import com.talribex.photopicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.reportsReceived
import java.io.ByteArrayOutputStream

/** Reporting a post under one of its community's rules, from the report sheet the post's menu shows. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Test
    fun aPostReportedUnderARuleWaitsInTheModQueue() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900070001")
        // The owner's token is saved before the second sign-in, because the queue is read later
        // with the moderator's rights.
        val moderator = UserCenter.getInstance().user!!.token
        val id = CommunityTesting.newCommunity()
        // The last argument, Insults, is the text the rule's row later shows in the picker.
        DomoServiceProvider.domoService().addSubdomoRule(SubdomoRuleCreate(id, "Be kind", "no insults", true, "Insults")).execute()
        val postId = CommunityTesting.newPost(id, "Rude words")
        CommunityTesting.signIn(server, "13900070002")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = ReportPickerFragment.newInstance(ReportTargetType.POST, postId, id)
        sheet.show(host.supportFragmentManager, "")
        // The list has more rows than the fixed ReportType values only once the community's rules
        // are added, so the wait ends after the rules load.
        val list = waitFor { sheet.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount > ReportType.values().size } }
        Screens.awaitText(list.rootView, "Insults")
        // The row is found by its text, and this single click is followed directly by the success
        // toast, with no form in between.
        CommunityTesting.rowShowing(list, "Insults").performClick()

        waitFor { Screens.toastText()?.takeIf { it == host.getString(R.string.report_success) } }
        // Only unprocessed posts are asked for, so the reported post must still be waiting for a
        // moderator.
        val queued = DomoServiceProvider.domoService(moderator).listModQueuePosts(id, 0, 20, "NEWEST", listOf(ModProcessStatus.UNPROCESSED.name), null, null)
            .execute().body()!!.data
        assertEquals(listOf(postId), queued.map { it.postId })
    }

    /** An infringement report carries the photo picked from the library (uploaded to the image store). */
    @Test
    fun aPhotoPickedForAnInfringementReportIsSentWithIt() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900070011")
        val id = CommunityTesting.newCommunity()
        val postId = CommunityTesting.newPost(id, "My drawing")
        CommunityTesting.signIn(server, "13900070012")
        // Media read permissions are granted beforehand, so the library button can start the
        // picker.
        shadowOf(CommunityTesting.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = ReportPickerFragment.newInstance(ReportTargetType.POST, postId, id)
        sheet.show(host.supportFragmentManager, "")
        // Any row is enough here, because infringement is one of the fixed types and needs no
        // community rules.
        val list = waitFor { sheet.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount > 0 } }
        Screens.layOut(list.rootView)
        CommunityTesting.rowShowing(list, host.getString(R.string.report_type_infringement)).performClick()

        val form = waitFor { sheet.childFragmentManager.fragments.filterIsInstance<ReportDescriptionFragment>().firstOrNull()?.dialog }
        val photos = form.findViewById<RecyclerView>(R.id.create_images_recycler_view)
        Screens.layOut(photos.rootView)
        // Tapping position 0 of the photo list opens the dialog with the photo library button.
        tap(photos.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo_library_button))
        // The activity started for a result is captured, so its intent can be answered below.
        val picker = waitFor { shadowOf(host).nextStartedActivityForResult }
        val photo = Image(42, "drawing.png", 100, 8, 8, "image/png", 0, 1)
        // An 8 by 8 bitmap compressed to PNG gives real image bytes for the upload.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The photo's content URI is mapped to those bytes, so reading the URI yields the PNG.
        shadowOf(host.contentResolver).registerInputStreamSupplier(photo.contentUri) { png.inputStream() }
        // The result is delivered as the picker returns it, with the photo under
        // PhotoPickerActivity.EXTRA_IMAGES.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_IMAGES, arrayListOf(photo)))
        form.findViewById<DomoCountingEditTextView>(R.id.edit_text_view).editText.setText("I drew it")
        tap(form.findViewById(R.id.commit_button))

        waitFor { Screens.toastText()?.takeIf { it == host.getString(R.string.report_success) } }
        // The report is matched by target_id; single fails unless exactly one received report
        // targets the post.
        val images = server.reportsReceived().single { it.get("target_id").asString == postId }.getAsJsonArray("images")
        // An address under the server's base URL shows the photo was uploaded and its stored
        // address sent, not the local content URI.
        assertTrue(images.single().asString.startsWith(server.baseUrl))
    }
}
