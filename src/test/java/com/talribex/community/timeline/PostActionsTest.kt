package com.talribex.community.timeline

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import app.image.upload.ImageFormat
import app.image.upload.ImageUploader
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginWay
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.CommunityEnv
import standin.server.BackendServer

/** The actions a feed's post rows send (PostActions), against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
class PostActionsTest {
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun start() {
        val env = DimoCommunity.Env(
            CommunityEnv.apiBaseUri, CommunityEnv.wwwBaseUri, CommunityEnv.IM_SDK_APP_ID, true,
            CommunityEnv.AI_ARTWORK_ACG_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_COS_SUBDOMO_ID, CommunityEnv.AI_CHAT_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_AVATAR_SUBDOMO_ID, CommunityEnv.AI_HAIRSTYLIST_SUBDOMO_ID,
            CommunityEnv.AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_ANIMATOR_SUBDOMO_ID,
        )
        DimoCommunity.initialize(app, env, "test", unused(), unused<ShareHandler>(), null, NoImageUploads)
        UserCenter.init(app, CommunityEnv.apiBaseUri, null)
    }

    private fun signIn(phone: String) {
        DomoServiceProvider.domoService().sendLoginCode(SendSMSBodyV2("86", phone, "", "")).execute()
        val code = server.smsCode("86", phone)!!
        val result = UserApiProvider.userService().phoneLogin(LoginWithPhoneBody("86", phone, code, null)).execute().body()!!.data
        UserCenter.getInstance().handleLogin(result, LoginWay.PHONE)
    }

    private fun newPost(): String {
        val api = DomoServiceProvider.domoService()
        val subdomo = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Notes ${System.nanoTime()}", "books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data
        return api.createPost(PostCreate(subdomo.id, "A note", 2, emptyList(), null, "text")).execute().body()!!.data.postId
    }

    /** Runs one action and answers whether it reported success (true) or failure (false). */
    private fun outcome(action: (() -> Unit, () -> Unit) -> Unit): Boolean {
        var result: Boolean? = null
        action({ result = true }, { result = false })
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in server")
    }

    @Test
    fun anUpvoteFromTheFeedCountsOnThePost() {
        signIn("13800000031")
        val postId = newPost()
        signIn("13800000032")

        assertEquals(true, outcome { ok, fail -> PostActions().votePost(VoteDirection.UPVOTE, postId, ok, fail) })
        val post = DomoServiceProvider.domoService().getPostDetail(postId).execute().body()!!.data
        assertEquals(1, post.vote)
        assertEquals(VoteDirection.UPVOTE, post.voteDirection)
    }

    @Test
    fun onlyTheAuthorMayDeleteAPost() {
        signIn("13800000033")
        val postId = newPost()
        signIn("13800000034")
        assertEquals(false, outcome { ok, fail -> PostActions().deletePost(postId, ok, fail) })
        signIn("13800000033")
        assertEquals(true, outcome { ok, fail -> PostActions().deletePost(postId, ok, fail) })
    }
}

/** The image uploader the host hands over; these tests upload nothing. */
private object NoImageUploads : ImageUploader() {
    override fun upload(context: Context, type: ImageType, path: String, localImage: LocalImage,
                        callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

    override fun uploadWithProgress(context: Context, type: ImageType, path: String, localImage: LocalImage, format: ImageFormat?,
                                    onProgress: ((Long, Long) -> Unit)?, callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit) = Unit

    override fun uploadAll(context: Context, type: ImageType, path: String, localImages: List<LocalImage>,
                           onSuccess: (List<RemoteStorageImageUploadResult>) -> Unit, onError: (Throwable) -> Unit) = Unit
}
