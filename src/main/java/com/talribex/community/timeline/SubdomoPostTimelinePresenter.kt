/*
 * Loads the posts of one subdomo and updates a post's moderation status. fetchData requests
 * getSubdomoPosts for the subdomoId given at construction, with the page, sort, formatted date
 * range, page token and postId. updatePostStatus sends a ModPostStatusIn. The two callback classes
 * map Retrofit results to the success or failure lambdas: list responses by HTTP status, and
 * status updates by the code in the body.
 */
package com.talribex.community.timeline

import com.talribex.community.BasePostFetcher
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.usercenter.UserCenter
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 圈子帖子时间线的presenter
 */
class SubdomoPostTimelinePresenter(val subdomoId: String): BasePostFetcher<SubdomoPostTimeline>() {

  /**
   * 获取帖子数据
   */
  override fun fetchData(
    page: Int, sort: String, from: Date?, to: Date?, pageToken: String?,
    success: (posts: List<SubdomoPostTimeline>) -> Unit, failure: (t: Throwable) -> Unit, postId: String?,
  ) {
    // 未登录时也会请求（token 为 null）
    val token = UserCenter.getInstance().user?.token
    // The page size is fixed at 20, and postId is passed through as given, null included.
    DomoServiceProvider.domoService(token)
      .getSubdomoPosts(subdomoId, page, 20, sort, from?.let {dateFormat.format(it)}, to?.let {dateFormat.format(it)}, pageToken, postId)
      .enqueue(SubdomoTimelineCallback(success, failure))
  }

  /**
   * 更新状态
   */
  fun updatePostStatus(modPostStatusIn: ModPostStatusIn, success: () -> Unit, failure: () -> Unit) {
    // Without a signed-in user's token the update returns at once, and neither lambda is ever
    // called.
    val token = UserCenter.getInstance().user?.token ?: return
    DomoServiceProvider.domoService(token)
      .updateModPostStatus(modPostStatusIn).enqueue(ModPostStatusCallback(failure, success))
  }

  /**
   * 获取圈子帖子时间线的回调
   */
  class SubdomoTimelineCallback(
    private val success: (List<SubdomoPostTimeline>) -> Unit,
    private val failure: (Throwable) -> Unit,
  ): Callback<DomoResult<List<SubdomoPostTimeline>>> {
    override fun onResponse(
      call: Call<DomoResult<List<SubdomoPostTimeline>>>,
      response: Response<DomoResult<List<SubdomoPostTimeline>>>,
    ) {
      // An error status reaches failure; an empty body still reaches success as an empty list.
      if (!response.isSuccessful) {
        failure(RuntimeException("HTTP ${response.code()} ${response.message()}"))
        return
      }
      val result = response.body()
      val posts = result?.data ?: emptyList()
      success(posts)
    }

    override fun onFailure(call: Call<DomoResult<List<SubdomoPostTimeline>>>, t: Throwable) {
      failure(t)
    }

  }

  /**
   * 更新状态结果
   */
  class ModPostStatusCallback(
    private val failure: () -> Unit,
    private val success: () -> Unit,
  ): Callback<DomoCodeResult> {

    override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
      val result = response.body()
      // Success needs a body whose code is 0. An HTTP error gives a null body in Retrofit, so it
      // also ends in failure.
      if (result == null || result.code != 0) {
        failure()
      } else {
        success()
      }
    }

    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
      // The thrown cause is dropped, because failure takes no argument.
      failure()
    }

  }

}
