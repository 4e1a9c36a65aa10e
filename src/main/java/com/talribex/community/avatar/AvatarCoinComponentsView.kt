/*
 * Shows purchasable avatar components as a list and lets the user pick which to buy. Each row
 * draws the component on a default avatar and has a select toggle. setupComponents loads the data
 * and preselects every component. Tapping a row adds it to or removes it from selectedComponents,
 * then calls updatePurchaseButton, which refreshes the count, the button state and, through
 * updateCoinBalance, the coin total and shortage warning. A local profile-change broadcast re-runs
 * the balance check, and the buy button hands the selection to the listener.
 */
package com.talribex.community.avatar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AvatarCoinComponentsBinding
import app.ui.binding2.CoinComponentItemBinding
import com.talribex.community.R
import com.talribex.community.service.model.AvatarCategory
import com.talribex.community.service.model.CurrencyType
import com.talribex.community.service.model.MallAvatarComponentOut
import com.talribex.community.service.model.PurchaseComponent
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.view.clipToBoundsOutline
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.model.Avatar
import sh.tyy.tycore.common.setDebouncedClickListener

class AvatarCoinComponentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface PurchaseListener {
        fun onClickBuyButton(components: List<PurchaseComponent>, insufficientCoins: Boolean, allowPartial: Boolean = false)
        fun onComponentClick(component: MallAvatarComponentOut)
    }
    private var listener: PurchaseListener? = null
    /**
     * Written only by updateCoinBalance, so it reflects the selection and balance as of the last
     * refresh; the buy button reads it.
     */
    private var insufficientCoins = false
    private var allowPartial = false

    private val binding = AvatarCoinComponentsBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = CoinComponentAdapter()

    private var components = listOf<MallAvatarComponentOut>()
    private var colorStyles = mapOf<String, String>()
    /**
     * Public and mutable; setupComponents appends to it without clearing, so its contents depend
     * on every earlier setup call.
     */
    var selectedComponents = mutableListOf<MallAvatarComponentOut>()
    private var onClickCompleteEvent: () -> Unit = {}

    private val profileChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "cool.domo.user.center.user.profile.did.change" -> {
                    // A profile change can alter the coin balance, so the total and shortage flag
                    // are recomputed against the current selection.
                    updateCoinBalance()
                }
                else -> {}
            }
        }
    }

    init {
        binding.avatarComponentsRecyclerView.adapter = adapter

        binding.purchaseButton.clipToBoundsOutline()
        binding.purchaseButtonCoinImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.white))

        binding.avatarComponentsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the list is scrolled away from its top, and
                // only then is the separator shown.
                if (binding.avatarComponentsRecyclerView.canScrollVertically(-1)) {
                    binding.bottomSeparatorView.visibility = VISIBLE
                } else {
                    binding.bottomSeparatorView.visibility = INVISIBLE
                }
            }
        })

        binding.purchaseButton.setDebouncedClickListener {
            // Every selected component is requested in DOMO_COINS, whatever other prices it
            // carries.
            listener?.onClickBuyButton(selectedComponents.map { PurchaseComponent(it.id, CurrencyType.DOMO_COINS) }, insufficientCoins, allowPartial)
            // The completion callback runs only when the last balance check found enough coins;
            // the listener is told either way.
            if (!insufficientCoins) onClickCompleteEvent.invoke()
        }

        // Registered in init and removed only in finalize, so the owner must call finalize to stop
        // receiving profile broadcasts.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(profileChangeReceiver, IntentFilter("cool.domo.user.center.user.profile.did.change"))
    }

    fun finalize() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(profileChangeReceiver)
    }

    fun setupComponents(components: List<MallAvatarComponentOut>, colorStyles: Map<String, String>, allowPartial:Boolean = false, listener: PurchaseListener?, onClickCompleteEvent: () -> Unit) {
        this.components = components
        this.colorStyles = colorStyles
        this.allowPartial = allowPartial
        this.listener = listener
        this.onClickCompleteEvent = onClickCompleteEvent
        // Every component starts selected.
        this.selectedComponents.addAll(components)
        // Refreshes the button, count and coin total for the new selection.
        updatePurchaseButton()
    }

    private fun addComponent(component: MallAvatarComponentOut) {
        selectedComponents.add(component)
        updatePurchaseButton()
        // The index is found by equality in components, and the adapter rebinds that row so its
        // select icon follows the new state.
        adapter.notifyItemChanged(components.indexOf(component), Unit)
    }

    private fun removeComponent(component: MallAvatarComponentOut) {
        selectedComponents.remove(component)
        updatePurchaseButton()
        adapter.notifyItemChanged(components.indexOf(component), Unit)
    }

    private fun updateCoinBalance() {
        // The balance shown is read straight from the current user.
        binding.purchaseButtonCoinCountTextView.text = UserCenter.instance.user?.domoCoins.toString()
        // sum of the coin prices of all selected components
        var amount = 0
        // Only DOMO_COINS prices count; a component without one adds nothing. Example: prices 30
        // and 50 against a balance of 60 give 80 > 60, so the warning shows and insufficientCoins
        // becomes true.
        for (component in selectedComponents) {
            component.prices
                .firstOrNull { it.type == CurrencyType.DOMO_COINS }?.let {
                    amount += it.amount
                }
        }
        // With no user the balance is taken as 0, so any positive total counts as insufficient.
        if (amount > UserCenter.instance.user?.domoCoins ?: 0) {
            binding.insufficientBalanceTextView.visibility = VISIBLE
            insufficientCoins = true
        } else {
            binding.insufficientBalanceTextView.visibility = GONE
            insufficientCoins = false
        }
        binding.mallTotalAmountTextView.text = amount.toString()
    }

    private fun updatePurchaseButton()  {
        // An empty selection greys out and disables the button, so no empty purchase can be
        // started.
        if (selectedComponents.isEmpty()) {
            binding.purchaseButton.setBackgroundColor(ContextCompat.getColor(context, R.color.separator_view_color))
            binding.purchaseButton.isEnabled = false
        } else {
            binding.purchaseButton.setBackgroundColor(ContextCompat.getColor(context, R.color.domo_static_green))
            binding.purchaseButton.isEnabled = true
        }
        // The count shown is the number of selected entries, formatted with a string resource.
        binding.mallComponentCountTextView.text = context.getString(R.string.components_mall_count, selectedComponents.size)
        updateCoinBalance()
    }

    inner class CoinComponentAdapter: RecyclerView.Adapter<CoinComponentViewHolder>() {
        override fun getItemCount(): Int {
            return components.count()
        }

        override fun onBindViewHolder(holder: CoinComponentViewHolder, position: Int) {
            // getOrNull leaves the row untouched if the position is outside the list.
            components.getOrNull(position)?.let { component ->
                holder.bind(component, selectedComponents.contains(component))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CoinComponentViewHolder {
            return CoinComponentViewHolder(CoinComponentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class CoinComponentViewHolder(val binding: CoinComponentItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(component: MallAvatarComponentOut, isSelected: Boolean) {
            // A fresh copy of the default components is built on each bind, so changes made for
            // one row never carry over to another.
            val components = DomoAvatar.defaultComponents(itemView.context).toMutableList()

            // drop the default bottoms unless the category shows the bottom body
            if (AvatarCategory.showBottomBodyComponents().contains(component.categoryId).not()) {
                // The default bottom body stays only for categories listed by
                // showBottomBodyComponents.
                components.removeAll { it.id == DEFAULT_BOTTOM_BODY_ID }
            }
            components.add(component.toAvatarComponent())
            // The colour styles given to setupComponents apply to every row.
            val avatar = Avatar(components, colorStyles)
            binding.avatarView.avatar = avatar

            binding.selectIconView.setImageDrawable(
                ContextCompat.getDrawable(context, if (isSelected) R.drawable.coin_mall_component_select else R.drawable.coin_mall_component_unselect)
            )
            val slf = this@AvatarCoinComponentsView
            // The listener is set again on each bind, so it always acts on the component now bound
            // to this recycled view; it toggles through the outer view and then notifies the
            // listener.
            itemView.setOnClickListener {
                if (slf.selectedComponents.contains(component)) {
                    slf.removeComponent(component)
                } else {
                    slf.addComponent(component)
                }
                slf.listener?.onComponentClick(component)
            }
            // If there is no DOMO_COINS price, the price text is left unchanged.
            component.prices
                .firstOrNull { it.type == CurrencyType.DOMO_COINS }?.let {
                    binding.priceTextView.text = it.amount.toString()
                }
            binding.nameTextView.text = component.categoryId?.localizedName(itemView.context)
        }
    }

    companion object {
        /**
         * Id of the default component that bind removes for categories that hide the bottom body.
         */
        private const val DEFAULT_BOTTOM_BODY_ID = "default_bottom_body_bottoms"
    }
}
