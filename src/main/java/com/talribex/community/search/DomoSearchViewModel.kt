/*
 * Issues three token-authorized search requests (autocomplete, collection search and post search),
 * each enqueued with its own callback that turns the response into a call to the caller's success
 * or failure lambda. A request is made only when the current user has a token. Otherwise nothing
 * is sent and neither lambda runs. Only collection search records its query in lastSearchString,
 * and its callback clears that value after a transport failure unless a newer query has been
 * recorded since.
 */
package com.talribex.community.search

import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SearchAutoCompleteResult
import com.talribex.community.service.model.SearchCollectionResult
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DomoSearchViewModel : SearchDebouncer() {
    /**
     * Holds the last query passed to searchCollections. Only this class and its nested callbacks
     * can change it, and a failed request may reset it to null.
     */
    var lastSearchString: String? = null
        private set

    fun autoComplete(
        searchString: String,
        success: (List<SearchAutoCompleteResult>) -> Unit,
        failure: () -> Unit
    ) {
        // With no user or no token the let block is skipped, so the caller gets no callback at
        // all. Results are capped at five, starting from offset zero.
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.domoService(it)
                .searchAutocomplete(q = searchString, offset = 0, limit = 5)
                .enqueue(AutoCompleteCallback(success, failure))
        }
    }

    private class AutoCompleteCallback(
        private val success: (List<SearchAutoCompleteResult>) -> Unit,
        private val failure: () -> Unit
    ) : Callback<DomoResult<List<SearchAutoCompleteResult>>?> {
        override fun onFailure(call: Call<DomoResult<List<SearchAutoCompleteResult>>?>, t: Throwable) {
            failure.invoke()
        }

        override fun onResponse(
            call: Call<DomoResult<List<SearchAutoCompleteResult>>?>,
            response: Response<DomoResult<List<SearchAutoCompleteResult>>?>
        ) {
            // A response counts as success only when it has a body with non-null data. An HTTP
            // error, an empty body or null data all go to failure.
            response.body()?.data?.let {
                success.invoke(it)
            } ?: failure.invoke()
        }
    }

    fun searchCollections(
        searchString: String,
        success: (SearchCollectionResult) -> Unit,
        failure: () -> Unit
    ) {
        // This is set before the token check, so the query is recorded even when no request goes
        // out.
        this.lastSearchString = searchString
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.domoService(it)
                .searchCollections(query = searchString)
                .enqueue(SearchCollectionCallback(success, failure, this, searchString))
        }
    }

    /**
     * Keeps the view model and the query this request was made for, so onFailure can tell whether
     * this request is still the latest one.
     */
    private class SearchCollectionCallback(
        private val success: (SearchCollectionResult) -> Unit,
        private val failure: () -> Unit,
        private val viewModel: DomoSearchViewModel,
        private val searchString: String
    ) : Callback<DomoResult<SearchCollectionResult>?> {

        override fun onResponse(
            call: Call<DomoResult<SearchCollectionResult>?>,
            response: Response<DomoResult<SearchCollectionResult>?>
        ) {
            // A response without data calls failure but leaves lastSearchString unchanged. Only
            // onFailure below clears it.
            response.body()?.data?.let {
                success.invoke(it)
            } ?: failure.invoke()
        }

        override fun onFailure(call: Call<DomoResult<SearchCollectionResult>?>, t: Throwable) {
            // failure runs before the reset, so while the caller handles the failure,
            // lastSearchString still holds the failed query.
            failure.invoke()
            // Forget the failed query only if no newer search has replaced it.
            if (viewModel.lastSearchString == searchString) {
                viewModel.lastSearchString = null
            }
        }
    }

    fun searchPosts(
        searchString: String,
        page: Int,
        success: (List<PostTimeline>) -> Unit,
        failure: () -> Unit
    ) {
        UserCenter.getInstance().user?.token?.let {
            // page is passed straight through as the offset and is not scaled here, with 20
            // results per request. For example, page 2 asks for offset 2.
            DomoServiceProvider.domoService(it)
                .searchPosts(q = searchString, offset = page, limit = 20)
                .enqueue(SearchPostsCallback(success, failure))
        }
    }

    private class SearchPostsCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: () -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>?> {
        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>?>,
            response: Response<DomoResult<List<PostTimeline>>?>
        ) {
            response.body()?.data?.let {
                success.invoke(it)
            } ?: failure.invoke()
        }

        override fun onFailure(call: Call<DomoResult<List<PostTimeline>>?>, t: Throwable) {
            failure.invoke()
        }
    }
}
