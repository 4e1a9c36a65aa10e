package com.talribex.community.createPost

import com.talribex.community.CommunityTesting
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.uikit.SearchView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import java.time.Duration

/** The post editor's community picker: a typed name finds the community on the back end and a tap hands it back. */
@RunWith(RobolectricTestRunner::class)
class SubdomoSearchPickerTest {
    private val server = BackendServer.local()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        CommunityTesting.start()
        CommunityTesting.signIn(server, "13900000101")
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
        CommunityTesting.waitFor { (list.adapter?.itemCount ?: 0).takeIf { it > 0 } }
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

