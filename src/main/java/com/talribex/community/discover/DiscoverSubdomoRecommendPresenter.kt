/*
 * Loads discover collections from the Domo service and keeps them as sections, along with
 * per-subdomo join overrides and per-section loading flags that the UI reads through the getters.
 * Every change to this state calls onSectionChanged so the owner can redraw. joinSubdomo changes
 * the join state before the request is sent, and JoinSubdomoCallback reverses it when the call
 * fails or returns a non-zero code. loadMoreSubdomos pages through one section, using its current
 * subdomo count as the offset, and appends the results. Every request method returns early without
 * calling success or failure when no user token is available.
 */
package com.talribex.community.discover

import android.util.Log
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DiscoverCommunityCollectionOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.Subdomo
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscoverSubdomoRecommendPresenter(private val onSectionChanged: () -> Unit) {
    companion object {
        private const val TAG = "DiscoverSubdomo"
        private const val SUBDOMO_PREVIEW_LIMIT = 3
    }

    /**
     * hasMore is true when the last fetched page was full, meaning it held at least
     * SUBDOMO_PREVIEW_LIMIT subdomos.
     */
    data class Section(
        val section: DiscoverCommunityCollectionOut,
        var hasMore: Boolean
    ) {
        fun getSectionData() = section
    }

    /**
     * Keeps the presenter and action so it can roll back the joined state that joinSubdomo set for
     * this id.
     */
    private class JoinSubdomoCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit,
        private val subdomoId: String,
        private val presenter: DiscoverSubdomoRecommendPresenter,
        private val action: JoinAction,
    ) : Callback<DomoCodeResult> {
        override fun onResponse(
            call: Call<DomoCodeResult>,
            response: Response<DomoCodeResult>
        ) {
            val result = response.body()
            // A null body counts as a failure; on rollback a failed JOIN sets joined to false, and
            // a failed non-JOIN action sets it to true.
            if (result?.code == 0) {
                success()
            } else {
                presenter.markJoined(setOf(subdomoId), action != JoinAction.JOIN)
                failure()
            }
        }

        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            Log.e(TAG, "joinSubdomo fail subdomoId: $subdomoId, error: $t")
            // roll back the optimistic joined state
            presenter.markJoined(setOf(subdomoId), action != JoinAction.JOIN)
            failure()
        }
    }

    private var sections: List<Section> = listOf()
    /**
     * joinStates maps subdomo ids to local join overrides; loadingStates maps section ids to
     * whether a load-more call is running.
     */
    private var joinStates: MutableMap<String, Boolean> = mutableMapOf()
    private var loadingStates: MutableMap<String, Boolean> = mutableMapOf()

    private fun setSections(sections: List<Section>) {
        this.sections = sections
        onSectionChanged()
    }

    fun loadSections(success: () -> Unit, failure: () -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return
        val service = DomoServiceProvider.domoService(token)
        val call = service.getDiscoverCollections(SUBDOMO_PREVIEW_LIMIT, 0, 20)
        call.enqueue(object : Callback<DomoResult<List<DiscoverCommunityCollectionOut>>> {
            override fun onResponse(
                call: Call<DomoResult<List<DiscoverCommunityCollectionOut>>>,
                response: Response<DomoResult<List<DiscoverCommunityCollectionOut>>>
            ) {
                // A missing body or data calls failure and leaves the current sections unchanged.
                val data = response.body()?.data ?: return failure()
                // A collection returned with 3 subdomos gets hasMore true; one with 2 gets false.
                setSections(data.map { Section(it, it.subdomos.size >= DiscoverSubdomoRecommendPresenter.SUBDOMO_PREVIEW_LIMIT) })
                success()
            }

            override fun onFailure(
                call: Call<DomoResult<List<DiscoverCommunityCollectionOut>>>,
                t: Throwable
            ) {
                failure()
            }
        })
    }

    fun getSectionCount(): Int = sections.size

    fun getSection(section: Int): Section? = sections.getOrNull(section)

    fun hasMoreSection(section: Int): Boolean =
        getSection(section)?.hasMore ?: false

    fun getSubdomoCount(section: Int): Int =
        getSection(section)?.section?.subdomos?.size ?: 0

    /**
     * The topic comes from the section's first subdomo, matched against each Topic's raw value; an
     * empty section or an unknown value gives null.
     */
    fun getTopic(section: Int): Topic? {
        val subdomo = getSection(section)?.section?.subdomos?.firstOrNull() ?: return null
        for (value in Topic.values()) {
            if (value.raw == subdomo.topic) {
                return value
            }
        }
        return null
    }

    fun isSubdomoJoinedAt(section: Int, row: Int): Boolean {
        val subdomo = getSection(section)?.section?.subdomos?.getOrNull(row) ?: return false
        return isJoined(subdomo)
    }

    /**
     * A local override from markJoined takes priority over the joined flag the server sent.
     */
    fun isJoined(subdomo: Subdomo): Boolean =
        joinStates[subdomo.id] ?: subdomo.joined

    fun isSectionLoading(section: Int): Boolean {
        val data = getSection(section)?.section ?: return false
        return loadingStates[data.id] ?: false
    }

    fun markJoined(subdomoIds: Set<String>, joined: Boolean) {
        subdomoIds.forEach { id ->
            joinStates[id] = joined
        }
        onSectionChanged()
    }

    fun joinSubdomo(subdomoId: String, action: JoinAction, success: () -> Unit, failure: () -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return
        // The new state is shown before the request is sent, and JoinSubdomoCallback reverts it if
        // the call fails.
        markJoined(setOf(subdomoId), action == JoinAction.JOIN)
        val service = DomoServiceProvider.domoService(token)
        val call = service.joinSubdomo(JoinSubdomoBody(action, subdomoId))
        call.enqueue(JoinSubdomoCallback(success, failure, subdomoId, this, action))
    }

    fun loadMoreSubdomos(sectionId: String, success: () -> Unit, failure: () -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return
        loadingStates[sectionId] = true
        onSectionChanged()
        // The offset is the number of subdomos already loaded, so a section holding 3 requests the
        // next 3 starting at 3; if the section id is not found, the offset is 0.
        val offset = sections.firstOrNull { it.section.id == sectionId }?.section?.subdomos?.size ?: 0
        val service = DomoServiceProvider.domoService(token)
        val call = service.getDiscoverCollection(sectionId, offset, SUBDOMO_PREVIEW_LIMIT)
        call.enqueue(object : Callback<DomoResult<DiscoverCommunityCollectionOut>> {
            override fun onResponse(
                call: Call<DomoResult<DiscoverCommunityCollectionOut>>,
                response: Response<DomoResult<DiscoverCommunityCollectionOut>>
            ) {
                // Every exit clears the loading flag and calls onSectionChanged before it reports
                // the result, so a spinner never stays on.
                val data = response.body()?.data ?: run {
                    loadingStates[sectionId] = false
                    onSectionChanged()
                    return failure()
                }

                // The section is looked up again when the response arrives; if it is no longer in
                // sections, nothing is appended, but loading is still cleared.
                val section = sections.firstOrNull { it.section.id == sectionId }
                section?.let {
                    val mutable = section.section.subdomos.toMutableList()
                    mutable.addAll(data.subdomos)
                    // Replaces the subdomos list on the collection object itself, so
                    // getSubdomoCount and isSubdomoJoinedAt see the new rows.
                    section.section.subdomos = mutable.toList()
                    section.hasMore =
                        data.subdomos.size >= DiscoverSubdomoRecommendPresenter.SUBDOMO_PREVIEW_LIMIT
                }
                loadingStates[sectionId] = false
                onSectionChanged()
                success()
            }

            override fun onFailure(call: Call<DomoResult<DiscoverCommunityCollectionOut>>, t: Throwable) {
                loadingStates[sectionId] = false
                onSectionChanged()
                failure()
            }
        })
    }
}
