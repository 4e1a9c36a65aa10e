/*
 * Handles the server reply to a comment vote. A success code leaves everything unchanged, while a
 * transport failure or an error reply calls applyVoteDirection on the collection with the stored
 * direction and redraws the comment list.
 */
package com.talribex.community.post.detail

import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.service.model.CommentCollection
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.VoteDirection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoteCallback internal constructor(private val collection: CommentCollection, private val direction: VoteDirection, private val fragment: PostDetailFragment) : Callback<DomoCodeResult> {
    override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
        // A missing body is treated like a non-zero code.
        val result = response.body()
        if (result == null || result.code != 0) {
            collection.applyVoteDirection(direction)
            // notifyDataSetChanged rebinds every row, because the collection's adapter position is
            // not tracked here.
            fragment.commentAdapter.notifyDataSetChanged()
        }
    }

    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
        collection.applyVoteDirection(direction)
        fragment.commentAdapter.notifyDataSetChanged()
    }
}
