/*
 * Renders one subdomo row in the discover list and passes taps on to a listener. bind stores the
 * listener and then calls setSubdomo, which caches the model and fills the title, description,
 * icon and join button. The click handlers set up in init read that cached model and listener when
 * a tap happens, so taps that come before bind do nothing.
 */
package com.talribex.community.discover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.smallIconURL
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.DiscoverSubdomoItemBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DiscoverSubdomoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each callback gets the id of the cached subdomo; onJoinClicked also gets the action worked
     * out from the current joined flag.
     */
    interface SubdomoActionListener {
        fun onSubdomoClicked(subdomoId: String)
        fun onJoinClicked(subdomoId: String, action: JoinAction)
    }

    /**
     * The three-argument inflate attaches the inflated root to this ConstraintLayout.
     */
    private val binding = DiscoverSubdomoItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var subdomo: Subdomo? = null

    private var listener: SubdomoActionListener? = null

    init {
        binding.contentContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dp(8))
        // Both handlers read the fields at tap time, so rebinding a recycled view sends later taps
        // to the new subdomo and listener.
        binding.contentContainerView.setDebouncedClickListener {
            subdomo?.id?.let { listener?.onSubdomoClicked(it) }
        }
        binding.joinedImageView.setDebouncedClickListener {
            subdomo ?: return@setDebouncedClickListener
            val subdomoId = subdomo?.id ?: return@setDebouncedClickListener
            // Only joined == true asks for LEAVE; false or null asks for JOIN.
            listener?.onJoinClicked(subdomoId, if (subdomo?.joined == true) JoinAction.LEAVE else JoinAction.JOIN)
        }
    }

    /**
     * Caches the model for the click handlers and then fills the views; a null model leaves the
     * title and subtitle empty.
     */
    private fun setSubdomo(subdomo: Subdomo?) {
        this.subdomo = subdomo
        binding.titleTextView.text = subdomo?.name?.withDPrefix()
        binding.subtitleTextView.text = subdomo?.description
        val imageUrl = subdomo?.smallIconURL()
        Glide.with(context).loadSubdomoIcon(imageUrl).into(binding.iconImageView)
        // Only joined == false picks the join drawable; true and null both pick the joined
        // drawable.
        binding.joinedImageView.setImageResource(if (subdomo?.joined == false) R.drawable.discover_join_subdomo else R.drawable.discover_joined_subdomo)
    }

    /**
     * The listener is assigned before the model so the row is never showing data without its
     * current listener.
     */
    fun bind(subdomo: Subdomo, listener: SubdomoActionListener?) {
        this.listener = listener
        setSubdomo(subdomo)
    }
}
