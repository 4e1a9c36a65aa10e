/*
 * Fetches pages of the following timeline for the signed-in user. fetchData calls
 * getSubscriptionTimeline with the page, the sort, the optional date range formatted by dateFormat
 * and the page token. FollowingPostsCallback then turns the Retrofit response into a call of
 * either success or failure.
 */
package com.talribex.community.timeline

import com.talribex.community.BasePostFetcher
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 社区Tab - 关注圈子帖子时间线的presenter
 */
class FollowingTimelinePresenter: BasePostFetcher<PostTimeline>() {

  /**
   * 获取帖子数据
   */
  override fun fetchData(
    page: Int, sort: String, from: Date?, to: Date?, pageToken: String?,
    success: (posts: List<PostTimeline>) -> Unit, failure: (t: Throwable) -> Unit, postId: String?,
  ) {
    // The following feed needs a signed-in user. Without a token failure is called.
    val token = UserCenter.getInstance().user?.token ?: return failure(IllegalStateException("No signed-in user or token"))
    // The page size is fixed at 20. A null from or to date is sent as null rather than formatted.
    // The postId argument is not sent.
    DomoServiceProvider.domoService(token)
      .getSubscriptionTimeline(page, 20, sort, from?.let {dateFormat.format(it)}, to?.let {dateFormat.format(it)}, pageToken)
      .enqueue(FollowingPostsCallback(success, failure))
  }

  /**
   * 获得关注的帖子的回调
   */
  class FollowingPostsCallback(
    private val success: (List<PostTimeline>) -> Unit,
    private val failure: (Throwable) -> Unit,
  ): Callback<DomoResult<List<PostTimeline>>> {
    override fun onResponse(
      call: Call<DomoResult<List<PostTimeline>>>,
      response: Response<DomoResult<List<PostTimeline>>>,
    ) {
      // An error status reaches failure; an empty body still reaches success as an empty list.
      if (!response.isSuccessful) {
        failure(RuntimeException("HTTP ${response.code()} ${response.message()}"))
        return
      }
      val result = response.body()
      // A null body or null data gives an empty list, so the caller sees no posts rather than an
      // error.
      val posts = result?.data ?: emptyList()
      success(posts)
    }

    override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
      // Network and conversion errors go to failure with the thrown cause unchanged.
      failure(t)
    }

  }

}
