package com.talribex.community.report

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.usercenter.UserCenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Reporting a post under one of its community's rules, from the report sheet the post's menu shows. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Test
    fun aPostReportedUnderARuleWaitsInTheModQueue() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900070001")
        val moderator = UserCenter.getInstance().user!!.token
        val id = CommunityTesting.newCommunity()
        DomoServiceProvider.domoService().addSubdomoRule(SubdomoRuleCreate(id, "Be kind", "no insults", true, "Insults")).execute()
        val postId = CommunityTesting.newPost(id, "Rude words")
        CommunityTesting.signIn(server, "13900070002")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = ReportPickerFragment.newInstance(ReportTargetType.POST, postId, id)
        sheet.show(host.supportFragmentManager, "")
        val list = waitFor { sheet.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount > ReportType.values().size } }
        Screens.awaitText(list.rootView, "Insults")
        CommunityTesting.rowShowing(list, "Insults").performClick()

        waitFor { Screens.toastText()?.takeIf { it == host.getString(R.string.report_success) } }
        val queued = DomoServiceProvider.domoService(moderator).listModQueuePosts(id, 0, 20, "NEWEST", listOf(ModProcessStatus.UNPROCESSED.name), null, null)
            .execute().body()!!.data
        assertEquals(listOf(postId), queued.map { it.postId })
    }
}
