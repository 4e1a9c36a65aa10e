/*
 * Binds one resolution row of the AI artwork picker, which offers a landscape and a portrait
 * option for the same resolution. The init block fixes each option's orientation and icon once per
 * holder. bind then sets the selection marks, the click callbacks, titles carrying each
 * orientation's width and height, a note when the resolution is above the largest one free uses
 * cover, and the VIP views for NORMAL rows. Holders are reused, so bind sets these views again on
 * each call.
 */
package com.talribex.community.createPost.aiArtwork

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AdvancedCommandPickerBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkResolutionOut
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class AIArtworkResolutionViewHolder(val binding: AdvancedCommandPickerBinding): RecyclerView.ViewHolder(binding.root) {

    init {
        binding.verticalItem.apply {
            orientation = AIArtworkOrientation.PORTRAIT
            icon = AIArtworkOrientation.PORTRAIT.icon(itemView.context)
        }
        binding.horizontalItem.apply {
            orientation = AIArtworkOrientation.LANDSCAPE
            icon = AIArtworkOrientation.LANDSCAPE.icon(itemView.context)
        }
        // Rounds the option container's corners with a 16dp radius.
        binding.itemsContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.vipButton.clipToBoundsOutline()
    }

    fun bind(
        resolution: AIArtworkResolutionOut,
        isSelected: Boolean,
        selectOrientation: AIArtworkOrientation,
        onClickItem:(resolution: AIArtworkResolution, orientation: AIArtworkOrientation) -> Unit,
        onClickVipButton:() -> Unit,
        remainingFreeTimes: Int,
        freeTimesPerDayForVipUsers: Int?,
        isText2Image: Boolean,
        maxSupportedResolutionForFreeTimes: AIArtworkResolution
    ) {
        // Debounced so quick repeated taps do not call onClickVipButton several times.
        binding.vipButton.setDebouncedClickListener { onClickVipButton() }
        // A selected row marks only the option whose orientation matches selectOrientation; an
        // unselected row clears both.
        if (isSelected) {
            when (selectOrientation) {
                AIArtworkOrientation.LANDSCAPE -> {
                    binding.horizontalItem.isItemSelected = true
                    binding.verticalItem.isItemSelected = false
                }
                AIArtworkOrientation.PORTRAIT -> {
                    binding.horizontalItem.isItemSelected = false
                    binding.verticalItem.isItemSelected = true
                }
                else -> {}
            }
        } else {
            binding.horizontalItem.isItemSelected = false
            binding.verticalItem.isItemSelected = false
        }
        // Each option reports the row's resolution together with its own orientation.
        binding.horizontalItem.setOnClickListener {  onClickItem(resolution.resolution, AIArtworkOrientation.LANDSCAPE) }
        binding.verticalItem.setOnClickListener { onClickItem(resolution.resolution, AIArtworkOrientation.PORTRAIT) }

        val context = itemView.context
        // first throws if either orientation is missing, so each resolution must list both a
        // landscape and a portrait size.
        val landResolution = resolution.orientations.first { it.orientation == AIArtworkOrientation.LANDSCAPE }
        val portResolution = resolution.orientations.first { it.orientation == AIArtworkOrientation.PORTRAIT }

        // Compared by sizeNum: with a limit whose sizeNum is 2, a row with sizeNum 3 gets the
        // not-supported subtitle on both options, while a row with sizeNum 2 or lower gets no
        // subtitle.
        if (resolution.resolution.sizeNum > maxSupportedResolutionForFreeTimes.sizeNum) {
            binding.horizontalItem.subtitle = context.getString(R.string.ai_artwork_free_time_drawing_not_supported)
            binding.verticalItem.subtitle = context.getString(R.string.ai_artwork_free_time_drawing_not_supported)
        } else {
            binding.horizontalItem.subtitle = null
            binding.verticalItem.subtitle = null
        }

        // The title is built from the resolution name, that orientation's width and height, and
        // the orientation name.
        binding.horizontalItem.title = (
            context.getString(
                R.string.ai_artwork_resolution_text_with_orientation,
                resolution.resolution.name(context), landResolution.width, landResolution.height,
                AIArtworkOrientation.LANDSCAPE.name(context)
            )
        )
        // The tag is shown only for text-to-image and is cleared otherwise.
        binding.horizontalItem.tag = if (isText2Image) resolution.txt2ImageTag else null
        binding.verticalItem.title = (
            context.getString(
                R.string.ai_artwork_resolution_text_with_orientation,
                resolution.resolution.name(context), portResolution.width, portResolution.height,
                AIArtworkOrientation.PORTRAIT.name(context)
            )
        )
        binding.verticalItem.tag = if (isText2Image) resolution.txt2ImageTag else null

        when (resolution.resolution) {
            AIArtworkResolution.NORMAL -> {
                val user = UserCenter.instance.user
                // A missing user counts as non-VIP.
                val isDomoVip = user?.isVip == true
                if (isDomoVip) {
                    // VIP 用户：显示 VIP 标识和剩余次数，隐藏 VIP 按钮
                    binding.vipButton.visibility = View.GONE
                    binding.vipIcon.visibility = View.VISIBLE
                    binding.vipUserRemainingCountContainer.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    binding.countText.visibility = View.VISIBLE
                    binding.countText.text = remainingFreeTimes.toString()
                } else {
                    // Commercial builds always show the upgrade button; other builds show it only
                    // when a daily free count for VIP users is given.
                    if (DimoCommunity.isCommercialVersion()) {
                        // 显示「升级为Domo VIP」按钮
                        binding.vipButton.visibility = View.VISIBLE
                        binding.vipButtonText.text = context.getString(R.string.upgrade_to_domo_vip)
                    } else {
                        // 仅在有 VIP 用户每日免费次数时显示按钮
                        if (freeTimesPerDayForVipUsers != null) {
                            binding.vipButton.visibility = View.VISIBLE
                            binding.vipButtonText.text = context.getString(
                                R.string.domo_ai_artwork_resolution_vip_button,
                                freeTimesPerDayForVipUsers
                            )
                        } else {
                            binding.vipButton.visibility = View.GONE
                        }
                    }
                    binding.vipIcon.visibility = View.GONE
                    binding.vipUserRemainingCountContainer.visibility = View.GONE
                }
            }
            // Higher resolutions hide the VIP button, the VIP icon and the count texts.
            AIArtworkResolution.HD, AIArtworkResolution.ULTRA_HD -> {
                binding.vipButton.visibility = View.GONE
                binding.vipIcon.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                binding.countText.visibility = View.GONE
            }
            else -> {
                // do nothing
            }
        }
    }

}
