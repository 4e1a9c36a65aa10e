package dalvotia.share

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.share.ThirdPartySharePlatform
import com.talribex.community.share.ShareImage
import com.talribex.community.share.ShareWebPageEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.usercenter.AccountTesting.app

/** The share provider the app gives the community (ShareHandler), as a post's share sheet uses it. */
@RunWith(RobolectricTestRunner::class)
class CommunityShareTest {

    /** Without WeChat the sheet is told so; with it the page goes to WeChat and the wait ends with its answer. */
    @Test
    fun webPageGoesToWeChatOnlyWhenInstalled() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = ShareWebPageEntry(Uri.parse("https://www.notes-app.example/post/1"), "Post", "A post", ShareImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        var notInstalled = 0
        DomoBottomSheetDialogUtils.shareToThirdPlatform(host, ThirdPartySharePlatform.WECHAT_SESSION, page) { notInstalled++ }
        assertEquals(1, notInstalled)

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        DomoBottomSheetDialogUtils.shareToThirdPlatform(host, ThirdPartySharePlatform.WECHAT_SESSION, page) { notInstalled++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, notInstalled)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
