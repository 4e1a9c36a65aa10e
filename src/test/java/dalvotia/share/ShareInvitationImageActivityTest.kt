package dalvotia.share

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import dalvotia.app.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The invitation image screen, as the invitation page opens it: name and QR code of the link. */
@RunWith(RobolectricTestRunner::class)
class ShareInvitationImageActivityTest {

    @Test
    fun showsUsernameAndQrCode() {
        // Picasso's provider, which sets its context on a device, is not run by this host.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareInvitationImageActivity::class.java)
            .putExtra(ShareInvitationImageActivity.KEY_URL, "https://www.notes-app.example/invite/42")
            .putExtra(ShareInvitationImageActivity.KEY_USERNAME, "读者")
        val activity = Robolectric.buildActivity(ShareInvitationImageActivity::class.java, intent).setup().get()
        assertEquals("读者", activity.findViewById<TextView>(R.id.username_text_view).text.toString())
        val qr = (activity.findViewById<ImageView>(R.id.qr_code_image_view).drawable as BitmapDrawable).bitmap
        assertTrue(qr.width > 0 && qr.width == qr.height)
    }
}
