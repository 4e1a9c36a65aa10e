package com.talribex.community.createPost

import android.app.Activity
import android.app.Application
import android.content.Context
import app.image.upload.ImageFormat
import app.image.upload.ImageUploader
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.talribex.community.ImageType
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.uikit.SearchView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.CommunityEnv
import standin.server.BackendServer
import java.lang.reflect.Proxy
import java.time.Duration

/** The post editor's community picker: a typed name finds the community on the back end and a tap hands it back. */
@RunWith(RobolectricTestRunner::class)
class SubdomoSearchPickerTest {
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun signIn() {
        val env = DimoCommunity.Env(
            CommunityEnv.apiBaseUri, CommunityEnv.wwwBaseUri, CommunityEnv.IM_SDK_APP_ID, true,
            CommunityEnv.AI_ARTWORK_ACG_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_COS_SUBDOMO_ID, CommunityEnv.AI_CHAT_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_AVATAR_SUBDOMO_ID, CommunityEnv.AI_HAIRSTYLIST_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_ANIMATOR_SUBDOMO_ID,
        )
        DimoCommunity.initialize(app, env, "test", unused(), unused<ShareHandler>(), null, NoUploads)
        UserCenter.init(app, CommunityEnv.apiBaseUri, null)
        val phone = "13900000101"
        DomoServiceProvider.domoService().sendLoginCode(SendSMSBodyV2("86", phone, "", "")).execute()
        val login = UserApiProvider.userService()
            .phoneLogin(LoginWithPhoneBody("86", phone, server.smsCode("86", phone)!!, null)).execute().body()!!.data
        UserCenter.getInstance().handleLogin(login, LoginWay.PHONE)
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in server")
    }

    @Test
    fun typedNameFindsTheCommunityAndTapPicksIt() {
        val name = "Quilters ${System.nanoTime()}"
        val created = DomoServiceProvider.domoService()
            .createSubdomo(SubdomoCreate(Topic.CULTURE, name, "patchwork", Uri.parse("https://example.invalid/q.png")))
            .execute().body()!!.data
        val contract = DomoSearchSubdomosActivity.SubdomoPickerContract()
        val controller = Robolectric.buildActivity(DomoSearchSubdomosActivity::class.java, contract.createIntent(app, Unit)).setup()
        val activity = controller.get()

        activity.findViewById<SearchView>(R.id.search_view).setText("quilters")
        val list = activity.findViewById<RecyclerView>(R.id.search_recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row's click listener drops taps within 600 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(created.id, contract.parseResult(result.resultCode, result.resultIntent)?.id)
    }
}

/** The host's image uploader; picking a community uploads nothing. */
private object NoUploads : ImageUploader() {
    override fun upload(context: Context, type: ImageType, path: String, localImage: LocalImage,
                        callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

    override fun uploadWithProgress(context: Context, type: ImageType, path: String, localImage: LocalImage, format: ImageFormat?,
                                    onProgress: ((Long, Long) -> Unit)?, callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

    override fun uploadAll(context: Context, type: ImageType, path: String, localImages: List<LocalImage>,
                           onSuccess: (List<RemoteStorageImageUploadResult>) -> Unit, onError: (Throwable) -> Unit) = Unit
}
