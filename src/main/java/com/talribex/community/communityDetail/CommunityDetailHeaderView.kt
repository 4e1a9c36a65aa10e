/*
 * Fills the community header from a SubdomoDetail: the icon, name, description and member count,
 * plus the action button's label, icon and style. setData binds everything and then calls
 * updateActionButton. updateActionButton can also be called on its own to refresh only the button.
 * Callers receive clicks on the button through setOnClickActionButton.
 */
package com.talribex.community.communityDetail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.CommunityDetailHeaderViewBinding
import com.bumptech.glide.Glide
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.smallIconURL
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class CommunityDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CommunityDetailHeaderViewBinding =
        CommunityDetailHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    fun setData(communityDetail: SubdomoDetail?) {
        // The icon border comes from the joined ids recorded in DimoCommunity, not from the
        // detail's joined flag. A recorded id gives a transparent border, and any other id gives a
        // border in the background color.
        val joinedCommunitiesRecord = DimoCommunity.getInstance().getAllSubdomoIds()
        if (joinedCommunitiesRecord.contains(communityDetail?.id.orEmpty())) {
            binding.iconImageView.borderColor = Color.TRANSPARENT
        } else {
            binding.iconImageView.borderColor =
                ContextCompat.getColor(
                    context,
                    R.color.domo_background
                )
        }
        Glide.with(context)
            .load(communityDetail?.smallIconURL())
            .into(binding.iconImageView)
        binding.communityNameTextView.text = communityDetail?.name?.withDPrefix()
        // With a null detail, the name and member count become null and the description becomes
        // empty.
        binding.expandableTextView.text = communityDetail?.description.orEmpty()
        binding.membersCountTextView.text = communityDetail?.membersCountText(context)
        updateActionButton(communityDetail)
    }

    fun updateActionButton(communityDetail: SubdomoDetail?) {
        // Moderator takes priority over joined. A joined moderator gets Manage with the settings
        // icon in NORMAL style. A joined non-moderator gets Joined with no icon in GREY. Everyone
        // else, including a null detail, gets Join with the join icon in NORMAL.
        if (communityDetail?.isModerator == true) {
            binding.actionButton.setContent(
                this.context.getString(R.string.manage),
                ContextCompat.getDrawable(context, R.drawable.settings_moderate_button),
                CommunityActionButton.ButtonStyle.NORMAL
            )
        } else if (communityDetail?.joined == true) {
            binding.actionButton.setContent(
                this.context.getString(R.string.joined),
                null,
                CommunityActionButton.ButtonStyle.GREY
            )
        } else {
            binding.actionButton.setContent(
                this.context.getString(R.string.join),
                ContextCompat.getDrawable(context, R.drawable.button_icon_join),
                CommunityActionButton.ButtonStyle.NORMAL
            )
        }
    }

    fun setOnClickActionButton(callback: (View) -> Unit) {
        // The listener is debounced, so rapid repeated taps do not each fire the callback. The
        // view passed on is the action button.
        binding.actionButton.setDebouncedClickListener {
            callback.invoke(it)
        }
    }
}
