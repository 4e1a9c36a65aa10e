/*
 * Sends the model-detail requests (model info, the model's post timeline, favorite, follow, vote)
 * as asynchronous Retrofit calls and reports the outcome through success and failure lambdas. Each
 * public method builds a call from DomoServiceProvider.domoService, enqueues it, and hands the
 * lambdas to a private callback class that turns the response into one of them. Four of the five
 * methods first read the signed-in user's token from UserCenter and return early when it is
 * missing, so neither lambda ever runs; favorite asks for the service without a token. The class
 * keeps no state between calls, so the methods can be called in any order.
 */
package com.talribex.community.createPost.aiArtwork.model

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIModelInfoOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVote
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AIArtworkModelApi {
    
    fun loadModelInfo(subdomoId: String,
                      version: Int,
                      success: (AIModelInfoOut) -> Unit,
                      failure: (Throwable) -> Unit
    ) {
        // The token is read on every call rather than kept, so a sign-in or sign-out between calls
        // takes effect on the next request.
        val currentToken = UserCenter.lazyInstance.user?.token
        if (currentToken == null) {
            // Returning here enqueues nothing and calls neither lambda, so a caller waiting for a
            // result gets no answer at all.
            return
        }
        val call = DomoServiceProvider.domoService(currentToken)
            .getModelInfo(subdomoId, version)
        call.enqueue(ModelInfoCallback(success, failure))
    }
    
    fun loadPosts(
        subdomo: String,
        modelId: Int,
        offset: Int,
        sorter: String,
        lastTimelineId: String?,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        val currentToken = UserCenter.lazyInstance.user?.token
        if (currentToken == null) {
            return
        }
        // The page size is fixed at 20 posts per request, and lastTimelineId may be null.
        val call = DomoServiceProvider.domoService(currentToken)
            .getSubdomoModelTimeline(subdomo, modelId, offset, 20, sorter, lastTimelineId)
        call.enqueue(PostListCallback(success, failure))
    }
    
    fun favorite(body: FavoriteAIArtworkModelBodyV2,
                 success: () -> Unit,
                 failure: (Throwable) -> Unit
    ) {
        // No token is read and no early return exists here, so this request is enqueued even when
        // no user is signed in.
        val call = DomoServiceProvider.domoService()
            .favoriteModel(body)
        call.enqueue(FavoriteCallback(success, failure))
    }
    
    fun followUser(userFollowIn: UserFollowIn,
                   success: () -> Unit,
                   failure: (Throwable) -> Unit
    ) {
        val currentToken = UserCenter.lazyInstance.user?.token
        if (currentToken == null) {
            return
        }
        val call = DomoServiceProvider.domoService(currentToken)
            .followUser(userFollowIn)
        call.enqueue(UserFollowCallback(success, failure))
    }
    
    fun vote(direction: VoteDirection,
             postId: String,
             success: () -> Unit,
             failure: () -> Unit
    ) {
        val currentToken = UserCenter.lazyInstance.user?.token
        if (currentToken == null) {
            return
        }
        // The vote is sent as direction.raw, so the server sees that raw value and not the enum
        // itself.
        val body = PostVote(postId, direction.raw)
        val call = DomoServiceProvider.domoService(currentToken)
            .votePost(body)
        call.enqueue(VoteResultCallback(success, failure))
    }
    
    /**
     * Unlike the other callbacks, this one judges the result from the body's code itself, and its
     * failure lambda takes no Throwable, so callers cannot tell a network error from a rejected
     * vote.
     */
    private class VoteResultCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit
    ): Callback<DomoCodeResult> {
        override fun onResponse(
            call: Call<DomoCodeResult?>,
            response: Response<DomoCodeResult?>
        ) {
            val mainBody = response.body()
            // Only code 0 counts as success: a body with code 1 runs failure, and a missing body
            // makes mainBody?.code null, which is not 0, so that runs failure too.
            if (mainBody?.code == 0) {
                success()
            } else {
                failure()
            }
        }
    
        /**
         * The Throwable is dropped here, because failure takes no argument.
         */
        override fun onFailure(call: Call<DomoCodeResult?>, t: Throwable) {
            failure()
        }
    }
    
    /**
     * The UserFollowOut in the reply is never read; callers learn only that the follow succeeded.
     */
    private class UserFollowCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<UserFollowOut>>() {
    
        override fun onError(t: Throwable) {
            failure(t)
        }
    
        override fun onSuccess(body: DomoResult<UserFollowOut>) {
            success()
        }
    }
    
    private class FavoriteCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoCodeResult>() {
    
        override fun onError(t: Throwable) {
            failure(t)
        }
    
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }
    }
    
    private class PostListCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<List<PostTimeline>>>() {
    
        override fun onError(t: Throwable) {
            failure(t)
        }
    
        override fun onSuccess(body: DomoResult<List<PostTimeline>>) {
            // body.data is handed on as is, so an empty page from the server reaches the caller as
            // an empty list.
            success(body.data)
        }
    }
    
    private class ModelInfoCallback(
        private val success: (AIModelInfoOut) -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<AIModelInfoOut>>() {
        
        override fun onError(t: Throwable) {
            failure(t)
        }
        
        override fun onSuccess(body: DomoResult<AIModelInfoOut>) {
            // Only the data part of the result is passed on; the rest of the DomoResult wrapper
            // goes no further.
            success(body.data)
        }
    }
}
