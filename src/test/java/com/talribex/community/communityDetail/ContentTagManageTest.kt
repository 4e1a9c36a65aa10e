package com.talribex.community.communityDetail

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagCreate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer

/** A moderator's content-tag page (content_tag_manage_navigation, as the manage page navigates to it) and its tag editor. */
@RunWith(RobolectricTestRunner::class)
class ContentTagManageTest {
    private lateinit var server: BackendServer
    private val api get() = DomoServiceProvider.domoService()
    private lateinit var id: String
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900050001")
        id = api.createSubdomo(SubdomoCreate(Topic.CULTURE, "Tags ${System.nanoTime()}", "about books", Uri.parse("https://example.invalid/i.png")))
            .execute().body()!!.data.id
    }

    private fun tags() = api.getSubdomoTags(id, null).execute().body()!!.data.tags

    private fun open() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.content_tag_manage_navigation, bundleOf("subdomo_id" to id))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    }

    private val screens: () -> List<View> = {
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    }

    private fun text(res: Int) = activity.getString(res)

    @Test
    fun aModeratorsOnlyTagIsAdded() {
        open()
        ComposeScreens.tap(text(R.string.common_create), screens)
        ComposeScreens.type(text(R.string.content_tag_name_is_null), "Reviews", screens)
        ComposeScreens.tap(text(R.string.settings), screens)
        ComposeScreens.tap(text(R.string.domo_mod_only), screens)
        ShadowDialog.getLatestDialog().dismiss()
        ComposeScreens.tap(text(R.string.save), screens)
        val tag = waitFor { tags().singleOrNull() }
        assertEquals("Reviews" to CommunityTagPermissionType.MOD_ONLY, tag.name to tag.permissionType)
        ComposeScreens.await("Reviews", screens)
    }

    @Test
    fun aSecondTagOfTheSameNameIsRefused() {
        api.addSubdomoTag(SubdomoTagCreate(id, "Reviews", SubdomoTagColor.entries[0], CommunityTagPermissionType.ALL)).execute()
        open()
        ComposeScreens.await("Reviews", screens)
        ComposeScreens.tap(text(R.string.domo_add), screens)
        ComposeScreens.type(text(R.string.content_tag_name_is_null), "Reviews", screens)
        ComposeScreens.tap(text(R.string.save), screens)
        assertEquals(text(R.string.subdomo_tag_with_the_same_name), Screens.toastText())
        assertEquals(1, tags().size)
    }
}
