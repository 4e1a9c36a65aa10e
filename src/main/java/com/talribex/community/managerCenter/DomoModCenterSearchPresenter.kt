/*
 * Runs a text search over moderation posts and remembers the last query sent. searchPosts stores
 * the query, then queues a request if the signed-in user has a token, and reports through the
 * success or failure lambda. A failed request forgets the query, and clearSearchString resets it
 * on demand.
 */
package com.talribex.community.managerCenter

import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.search.SearchDebouncer
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModSearchPostResult
import com.talribex.community.usercenter.UserCenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@StabilityInferred(parameters = 0)
internal class DomoModCenterSearchPresenter : SearchDebouncer() {
    /**
     * Callers can read this, but only searchPosts, clearSearchString and the error callback change
     * it; it stays set after a successful search.
     */
    var searchString: String? = null
        private set
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

    fun clearSearchString() {
        searchString = null
    }

    fun searchPosts(searchString: String, subdomoId: String?, page: Int, startDate: Date? = null, endDate: Date? = null, sort: String, success: (List<ModPostTimeline>) -> Unit, failure: () -> Unit) {
        // Stored before the token check, so the query is remembered even when no request goes out
        // for lack of a token.
        this.searchString = searchString
        UserCenter
            .instance
            .user
            ?.token
            ?.let { token ->
                DomoServiceProvider
                    .domoService(token)
                    .searchModPosts(q = searchString, subdomoId = subdomoId, offset = page, limit = 20, sort = sort, gteDate = startDate?.let { dateFormat.format(it) }, lteDate = endDate?.let { dateFormat.format(it) })
                    .enqueue(
                        object : DomoBaseApiCallback<DomoResult<ModSearchPostResult>>() {
                            override fun onError(t: Throwable) {
                                failure()
                                // Forget the query only if no newer search has replaced it
                                if (this@DomoModCenterSearchPresenter.searchString == searchString) {
                                    this@DomoModCenterSearchPresenter.searchString = null
                                }
                            }

                            override fun onSuccess(body: DomoResult<ModSearchPostResult>) {
                                // The posts list is unwrapped from the search result before it is
                                // passed on.
                                success(body.data.posts)
                            }
                        }
                    )
            }
    }
}
