/*
 * Shows the posts of one subdomo, optionally filtered by one subdomo tag. newInstance stores the
 * subdomo id and tag in the arguments. onCreate reads them back, builds the presenter for that id
 * and sets the adapter's tags, period and tag filter, so the presenter exists only after onCreate.
 * onCreateView fixes the sort to HOT, adds a hidden empty view and turns off load-more.
 */
package com.talribex.community.timeline

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.communityDetail.SubdomoDetailListener
import com.talribex.community.communityDetail.SubdomoTimelineAdapter
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.SubdomoTagOut
import java.util.Date

class SubdomoPostTimelineFragment: BaseTimelineFragment<SubdomoPostTimeline, SubdomoPostTimelinePresenter, RecyclerView.ViewHolder, SubdomoTimelineAdapter>(), SubdomoDetailListener {

  /**
   * lateinit because the subdomo id is known only from the arguments in onCreate; reading it
   * before then throws.
   */
  override lateinit var presenter: SubdomoPostTimelinePresenter

  // 视图
  override lateinit var emptyView: View

  // 数据
  private var subdomoId: String? = null
  /**
   * The fragment is passed as both of the adapter's first two arguments.
   */
  override val adapter = SubdomoTimelineAdapter(this, this, true)
  override fun getHeaderTitle(): String? = null
  override fun getFeedId(): String? = null
  override fun getPopMenuItems() = PopularSortType.values().toList()
  /**
   * Only non-sticky posts give the newest publish time and the latest id, so sticky posts do not
   * move the paging position.
   */
  override fun getLatestPublishAt(): Date? = adapter.getFirstNonSticky()?.publishAt
  override fun getLatestPostId(): String? = adapter.getLastNonSticky()?.postId

  // 事件
  override fun onAddClick() {}
  override fun onRemove(postId: String) {}
  override fun onPass(postId: String) {}
  override fun onTag(postId: String) {}
  override fun onReport(postId: String) {}
  override fun onPostClicked(postId: String, postType: PostType, trace: AIRecTrace?) {}
  override fun restoreCachedTimeline() {}
  override fun onSortTagSelected(tag: String?) {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing id becomes an empty string, and the presenter is still built with it.
    val subdomoId = arguments?.getString(ARG_SUBDOMO_ID) ?: ""
    presenter = SubdomoPostTimelinePresenter(subdomoId)
    // From API 33 (TIRAMISU) the typed getParcelable is used; older versions use the untyped form.
    val subdomoTag: SubdomoTagOut? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      arguments?.getParcelable(ARG_SUBDOMO_TAG, SubdomoTagOut::class.java)
    } else {
      arguments?.getParcelable(ARG_SUBDOMO_TAG)
    }
    adapter.sortEnabled = false
    // 设定圈子标签（不是排序标签）
    subdomoTag?.let {
      adapter.tags = listOf(it)
      adapter.period = it.name
      // The tag's name serves as both the adapter's period and the tag filter.
      setTagFilter(it.name)
    }
    this.subdomoId = subdomoId
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    // 缓存排序方式
    sortTypeCache = TimelineSortCacheData(PopularSortType.HOT, null)

    // 添加空视图（没帖子）
    emptyView = layoutInflater.inflate(R.layout.empty_none_speaking_in_community, rootView, false)
    // The empty view fills the root and starts hidden; load-more is then turned off for this list.
    rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    emptyView.visibility = View.GONE

    // 关闭上拉加载更多
    setLoadMoreEnabled(false)

    return view
  }

  override fun onRuleSelected(tagId: String, postId: String) {
  }

  companion object {

    private const val ARG_SUBDOMO_ID = "subdomoId"
    private const val ARG_SUBDOMO_TAG = "subdomoTag"

    /**
     * A null tag is stored as null and read back as null, which leaves the adapter's tags and
     * filter unset.
     */
    fun newInstance(subdomoId: String, subdomoTag: SubdomoTagOut? = null) = SubdomoPostTimelineFragment().apply {
      arguments = Bundle().apply {
        putString(ARG_SUBDOMO_ID, subdomoId)
        putParcelable(ARG_SUBDOMO_TAG, subdomoTag)
      }
    }
  }

}
