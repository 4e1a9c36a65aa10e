/*
 * Shows a horizontally paging banner carousel. The view inflates its header layout into itself and
 * attaches the inner adapter to the ViewPager2. The adapter reads the view's banners list and
 * listener directly. Each page receives the listener when it is bound, so call setListener before
 * setData; pages already bound keep whatever listener they were given. setData replaces the whole
 * list and refreshes every page.
 */
package com.talribex.community.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import app.ui.binding2.AiArtworkHeaderBannerBinding
import app.ui.binding2.AiArtworkHeaderBannerViewHolderBinding
import com.talribex.community.service.model.AppEventBannerOut
import kotlin.jvm.JvmOverloads
import platform.DimensionUtils

class AppEventBannerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defAttrStyle: Int = 0
) : ConstraintLayout(context, attrs, defAttrStyle) {
  private val binding: AiArtworkHeaderBannerBinding

  private var adapter: BannerAdapter
  private var listener: BannerListener? = null
  private var banners: List<AppEventBannerOut>

  init {
    binding =
      AiArtworkHeaderBannerBinding.inflate(LayoutInflater.from(context), this, true)
    adapter = BannerAdapter()
    banners = listOf()

    binding.viewPager.adapter = adapter
    // Keeps up to three pages on each side of the current one attached, so nearby banners are
    // ready before the user swipes to them.
    binding.viewPager.offscreenPageLimit = 3

    // Puts an 8dp gap between pages; dpToPx converts it to pixels.
    binding.viewPager.setPageTransformer(MarginPageTransformer(DimensionUtils.dpToPx(8)))
  }

  fun setData(banners: List<AppEventBannerOut>) {
    this.banners = banners
    // The whole list is swapped without a diff, so every page is rebound.
    adapter.notifyDataSetChanged()
  }

  fun setListener(listener: BannerListener) {
    this.listener = listener
  }

  interface BannerListener {
    fun onMoreClicked()
    fun onBannerClicked(bannerId: String)
  }

  inner class BannerAdapter : RecyclerView.Adapter<EventBannerViewHolder>() {
    override fun getItemCount(): Int {
      return banners.size
    }

    override fun onBindViewHolder(holder: EventBannerViewHolder, position: Int) {
      // Positions past the end of the list are skipped, and the holder keeps whatever it showed
      // before.
      val banner = banners.getOrNull(position) ?: return

      holder.bind(banner, listener)
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): EventBannerViewHolder {
      return EventBannerViewHolder(
        AiArtworkHeaderBannerViewHolderBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false
        )
      )
    }
  }
}
