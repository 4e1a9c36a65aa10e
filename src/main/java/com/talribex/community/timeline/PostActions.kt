/*
 * Sends post, membership, vote and moderation requests to the domo service and reports each
 * outcome through a pair of callbacks. Every method reads the current user's token from
 * UserCenter, builds a request body, enqueues the call asynchronously with Retrofit and turns the
 * reply into either success or failure. Success fires only when a response body is present and its
 * code equals 0. A transport error, a missing body or any nonzero code calls failure. With no
 * signed-in user or no token, a method returns at once and calls neither callback, so a caller
 * waiting on one gets no answer. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.talribex.community.timeline

import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModStickyPostUpdate
import com.talribex.community.service.model.PostDelete
import com.talribex.community.service.model.PostVote
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declared open and holds no fields, so each call stands alone and a subclass can override any
 * request.
 */
open class PostActions {
    /**
     * Removes a post through the deletePost endpoint with a PostDelete body; deletePostBase below
     * uses a different endpoint and body type for the same id.
     */
    fun deletePost(postId: String, success: () -> Unit, failure: () -> Unit) {
        // Both early returns exit silently, so neither success nor failure runs when nobody is
        // signed in.
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return
        DomoServiceProvider.instance.domoService(token).deletePost(PostDelete(id = postId)).enqueue(object :
            Callback<DomoCodeResult> {
            // Retrofit calls this when the request could not be made or its response could not be
            // processed, for example when there is no network.
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                failure()
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                // Retrofit leaves body() null for non-2xx HTTP replies, so an HTTP 500 ends in
                // failure, and so does an HTTP 200 whose code is 3.
                if (response.body()?.code == 0) {
                    success()
                } else {
                    failure()
                }
            }

        })
    }

    /**
     * The JoinAction is sent unchanged next to the subdomo id, so this one method covers every
     * action that JoinAction defines.
     */
    fun joinSubdomo(subdomoId: String, action: JoinAction, success: () -> Unit, failure: () -> Unit) {
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return

        DomoServiceProvider.instance.domoService(token)
            .joinSubdomo(JoinSubdomoBody(action = action, subdomoId = subdomoId)).enqueue(object :
                Callback<DomoCodeResult> {
                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    failure()
                }

                override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                    if (response.body()?.code == 0) {
                        success()
                    } else {
                        failure()
                    }
                }
            })
    }

    /**
     * Follows the same flow as deletePost but calls deleteModPost with a DeleteBase body built
     * from the same post id.
     */
    fun deletePostBase(postId: String, success: () -> Unit, failure: () -> Unit) {
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return
        DomoServiceProvider.instance.domoService(token).deleteModPost(DeleteBase(id = postId)).enqueue(object :
            Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                failure()
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                if (response.body()?.code == 0) {
                    success()
                } else {
                    failure()
                }
            }

        })
    }

    fun votePost(direction: VoteDirection, postId: String, success: () -> Unit, failure: () -> Unit) {
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return
        // The body carries the direction's raw value rather than the enum itself, and the post id
        // goes in as targetId.
        val pv = PostVote(targetId = postId, direction = direction.raw)
        DomoServiceProvider.instance.domoService(token).votePost(pv).enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                failure()
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                if (response.body()?.code == 0) {
                    success()
                } else {
                    failure()
                }
            }

        })
    }

    /**
     * postId may be null, and success receives the requested sticky state so the caller can update
     * its view without reading the server.
     */
    fun setStickyPost(isSticky: Boolean, postId: String?, success: (status: Boolean) -> Unit, failure: () -> Unit) {
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return
        // A null id returns after the user and token checks, again without calling either
        // callback.
        if (postId == null) {
            return
        }
        DomoServiceProvider.instance.domoService(token)
            .updateModStickyPost(ModStickyPostUpdate(postId = postId, isSticky)).enqueue(object : Callback<DomoCodeResult> {
                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    failure()
                }

                override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                    if (response.body()?.code == 0) {
                        // The flag echoed here is the value that was requested, not one read back
                        // from the reply.
                        success(isSticky)
                    } else {
                        failure()
                    }
                }

            })
    }

    /**
     * The caller builds the whole ModPostStatusIn, and it is forwarded to updateModPostStatus
     * untouched.
     */
    fun updatePostStatus(modPostStatusIn: ModPostStatusIn, success: () -> Unit, failure: () -> Unit) {
        val user = UserCenter.lazyInstance.user ?: return
        val token = user.token ?: return
        DomoServiceProvider.instance.domoService(token).updateModPostStatus(modPostStatusIn).enqueue(object :
            Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                failure()
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                if (response.body()?.code == 0) {
                    success()
                } else {
                    failure()
                }
            }

        })
    }
}
