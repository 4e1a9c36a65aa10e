/*
 * Shows avatar mall components as a three-column grid where each card previews one component on a
 * default avatar, and the user can select or deselect cards before submitting with a bottom
 * button. update() fills the grid and resets state: it stores the list, the color styles and the
 * callbacks, then marks every shown component as selected. A card click toggles that component's
 * membership in selectedComponents, rebinds that one card and recolors the button. The button is
 * enabled only while no component is selected; a click reports the unlock flag and the action type
 * to the listener, then runs the dialog save callback.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AvatarComponentsItemBinding
import app.ui.binding2.AvatarComponentsLockStateViewBinding
import com.talribex.community.R
import com.talribex.community.service.model.AvatarCategory
import com.talribex.community.service.model.CurrencyType
import com.talribex.community.service.model.MallAvatarComponentOut
import com.talribex.uikit.view.clipToBoundsOutline
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.model.Avatar
import platform.DimensionUtils
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The layout is inflated in the constructor, so call update() before the grid shows anything.
 */
class AvatarComponentsLockStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding =
        AvatarComponentsLockStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter = ComponentAdapter()

    /**
     * Components currently marked on the grid; bind() reads it for card backgrounds and
     * updateButtonState() reads it for the button. Clicks add a component only when it is absent,
     * so clicks never create duplicates.
     */
    private val selectedComponents = mutableListOf<MallAvatarComponentOut>()

    /**
     * The list the adapter shows, already filtered by update(); positions in it are adapter
     * positions.
     */
    private var components: List<MallAvatarComponentOut> = emptyList()

    private var onSaveClickEvent: () -> Unit = {}

    /**
     * Keeps the button label in step with the action type passed to onSubmit.
     */
    private var buttonViewType = AvatarSubmitAction.SAVE
        set(value) {
            field = value
            binding.nextButton.text = when (value) {
                AvatarSubmitAction.SAVE -> context.getString(R.string.save)
                AvatarSubmitAction.NEXT_STEP -> context.getString(R.string.next_step)
            }
        }

    /**
     * Read by every bind(), so a new value appears on cards only after they rebind, which update()
     * forces.
     */
    private var colorStyles = emptyMap<String, String>()
        set(value) {
            if (value == field) return
            field = value
        }

    private var listener: ComponentActionListener? = null

    /**
     * Stored only to be passed back through onSubmit; the view itself does not act on it.
     */
    private var unlockEnabled = false

    init {
        // spanCount is captured once so the item decoration below computes rows against the same
        // three columns.
        val layoutManager = GridLayoutManager(context, 3)
        val spanCount = layoutManager.spanCount
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        binding.nextButton.clipToBoundsOutline()
        binding.nextButton.setOnClickListener {
            onNextButtonClick(it)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Direction -1 checks upward scrolling, so both separators show once the grid has
                // left its top row and hide again when it returns there.
                if (binding.recyclerView.canScrollVertically(-1)) {
                    binding.topSeparatorView.visibility = View.VISIBLE
                    binding.bottomSeparatorView.visibility = View.VISIBLE
                } else {
                    binding.topSeparatorView.visibility = View.INVISIBLE
                    binding.bottomSeparatorView.visibility = View.INVISIBLE
                }
            }

        })

        // Adds bottom space below the last row of the grid
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val adapterPosition = parent.getChildAdapterPosition(view)
                val parentAdapter = parent.adapter
                if (parentAdapter != null) {
                    // Gives the 60dp bottom offset to every cell of the last row. With 7 items and
                    // 3 spans, totalRows is ceil(7/3)=3 and only position 6 (floor(6/3)=2)
                    // matches; with 6 items, positions 3, 4 and 5 all match.
                    val totalRows =
                        ceil(parentAdapter.itemCount.toFloat() / spanCount).toInt()
                    val currentRow = floor(adapterPosition.toFloat() / spanCount).toInt()
                    if (currentRow == totalRows - 1) {
                        outRect.bottom = DimensionUtils.dpToPx(60)
                    }
                }
            }
        })
    }

    /**
     * The listener is told first, then the dialog save callback runs.
     */
    private fun onNextButtonClick(view: View) {
        listener?.onSubmit(unlockEnabled, buttonViewType)
        onSaveClickEvent.invoke()
    }

    /**
     * indexOf works against the shown list, so only the clicked card rebinds. The adapter does not
     * override the payload variant of onBindViewHolder, so the Unit payload still leads to a full
     * bind().
     */
    private fun addComponent(component: MallAvatarComponentOut) {
        selectedComponents.add(component)
        updateButtonState()
        adapter.notifyItemChanged(components.indexOf(component), Unit)
    }

    private fun removeComponent(component: MallAvatarComponentOut) {
        selectedComponents.remove(component)
        updateButtonState()
        adapter.notifyItemChanged(components.indexOf(component), Unit)
    }

    /**
     * The states are inverted from what one might expect: an empty selection gives a green,
     * enabled button, and any selection gives the separator-colored, disabled button.
     */
    private fun updateButtonState() {
        binding.nextButton.apply {
            if (selectedComponents.isEmpty()) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.domo_static_green))
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                isEnabled = true
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.separator_view_color))
                setTextColor(
                    ContextCompat.getColor(context, R.color.domo_avatar_dialog_save_button_text_color)
                )
                isEnabled = false
            }
        }
    }

    /**
     * Call this each time the data changes; it replaces the list, clears and rebuilds the
     * selection, and redraws the whole grid.
     */
    fun update(
        components: List<MallAvatarComponentOut>,
        colorStyles: Map<String, String>,
        showNextButton: Boolean,
        unlockEnabled: Boolean,
        listener: ComponentActionListener?,
        onClickDialogSaveEvent: () -> Unit = {},
    ) {
        this.colorStyles = colorStyles
        this.listener = listener

        this.unlockEnabled = unlockEnabled
        this.onSaveClickEvent = onClickDialogSaveEvent

        val showComponents = ArrayList<MallAvatarComponentOut>()
        // With the button, the grid is 310dp tall and the root gets 16dp bottom padding; without
        // it, the grid grows to 401dp and the padding is removed.
        if (showNextButton) {
            binding.nextButton.visibility = View.VISIBLE
            binding.recyclerView.updateLayoutParams {
                height = DimensionUtils.dpToPx(310)
            }
            binding.root.setPadding(0, 0, 0, DimensionUtils.dpToPx(16))
            showComponents.addAll(components)
            // Drops every component with any DOMO_COINS price, matching by equality. For example,
            // 5 components where 2 carry a coins price leave 3 shown.
            val removeIds = components
                .filter { it.prices.any { it.type == CurrencyType.DOMO_COINS } }
            showComponents.removeAll(removeIds)
        } else {
            binding.nextButton.visibility = View.GONE
            binding.recyclerView.updateLayoutParams {
                height = DimensionUtils.dpToPx(401)
            }
            binding.root.setPadding(0, 0, 0, 0)
            showComponents.addAll(components)
        }
        this.components = showComponents
        // Every shown component starts out selected, so the button starts disabled until the user
        // deselects them all.
        selectedComponents.clear()
        selectedComponents.addAll(showComponents)
        updateButtonState()

        // NEXT_STEP is chosen only when filtering removed something. In the example above, 5
        // versus 3 gives NEXT_STEP. Without the button nothing is filtered, so the type is always
        // SAVE.
        buttonViewType = if (components.size == showComponents.size) {
            AvatarSubmitAction.SAVE
        } else {
            AvatarSubmitAction.NEXT_STEP
        }

        // Tests the list as passed in, not the filtered one, and hides the button even if it was
        // just made visible.
        if (components.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.nextButton.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Reads the outer components list directly, so it must be notified after that list is
     * replaced.
     */
    inner class ComponentAdapter : RecyclerView.Adapter<ComponentViewHolder>() {

        override fun getItemCount(): Int {
            return components.size
        }

        override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
            holder.bind(components[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
            return ComponentViewHolder(
                AvatarComponentsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    }

    inner class ComponentViewHolder(val binding: AvatarComponentsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Builds a fresh preview avatar for each bind: the default component set plus this
         * component, drawn with the current colorStyles.
         */
        fun bind(component: MallAvatarComponentOut) {
            val components = DomoAvatar.defaultComponents(itemView.context).toMutableList()
            var removeComponent = false
            // For categories outside showBottomBodyComponents, the default bottoms are removed
            // from the preview.
            if (!AvatarCategory.showBottomBodyComponents().contains(component.categoryId)) {
                removeComponent = true
            }
            if (removeComponent) {
                components.removeAll { it.id == DEFAULT_BOTTOM_BODY_ID }
            }
            components.add(component.toAvatarComponent())
            binding.avatarView.avatar = Avatar(components, colorStyles)
            // Each price and status view is reset before the branches below show the ones that
            // apply. Without this reset, recycled holders would keep views from an earlier item.
            binding.moAmountContainerView.visibility = View.GONE
            binding.coinsAmountContainerView.visibility = View.GONE
            binding.statusTextView.visibility = View.GONE
            binding.lockImageView.visibility = View.INVISIBLE

            // Only selected cards get a background; unlocked ones use the unlock card variant.
            binding.root.background = if (selectedComponents.contains(component)) {
                ContextCompat.getDrawable(
                    itemView.context,
                    if (component.unlock) {
                        R.drawable.avatar_components_item_unlock_card_bg
                    } else {
                        R.drawable.avatar_components_item_card_bg
                    }
                )
            } else {
                null
            }

            itemView.setOnClickListener {
                onItemClick(component)
            }

            binding.lockImageView.visibility = if (component.unlock) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            when {
                // The first matching case wins: festival title, then VIP unlocked, then purchased.
                // Price views appear only when none of these apply.
                !component.festivalTitle.isNullOrEmpty() -> {
                    binding.statusTextView.text = component.festivalTitle
                    binding.statusTextView.visibility = View.VISIBLE
                }

                component.isVipUnlocked -> {
                    binding.statusTextView.text = context.getString(R.string.domo_avatar_component_vip_unlocked)
                    binding.statusTextView.visibility = View.VISIBLE
                }

                component.purchased -> {
                    binding.statusTextView.text = context.getString(R.string.domo_purchased)
                    binding.statusTextView.visibility = View.VISIBLE
                }

                else -> {
                    component.prices.forEach { price ->
                        when (price.type) {
                            CurrencyType.DOMO_COINS -> {
                                // The coins price is hidden on unlocked components, while the MO
                                // price always shows in this branch.
                                if (!component.unlock) {
                                    binding.coinsAmountTextView.text = price.amount.toString()
                                    binding.coinsAmountContainerView.visibility = View.VISIBLE
                                }
                            }
                            CurrencyType.MO -> {
                                binding.moAmountTextView.text = price.amount.toString()
                                binding.moAmountContainerView.visibility = View.VISIBLE
                            }
                            else -> {}
                        }
                    }
                    // The 4dp left margin separates the coins price from the MO price only when
                    // both are visible; otherwise it is reset to 0 so a recycled card does not
                    // keep an old gap.
                    val updateMargin =
                        if (binding.moAmountContainerView.visibility == View.VISIBLE &&
                            binding.coinsAmountContainerView.visibility == View.VISIBLE
                        ) DimensionUtils.dpToPx(4) else 0
                    binding.coinsAmountContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        setMargins(updateMargin, 0, 0, 0)
                    }
                }
            }

        }

        /**
         * Toggles selection before notifying the listener, so the listener sees the view's updated
         * state.
         */
        private fun onItemClick(component: MallAvatarComponentOut) {
            if (selectedComponents.contains(component)) {
                removeComponent(component)
            } else {
                addComponent(component)
            }
            listener?.onComponentClick(component)
        }

    }

    /**
     * onSubmit receives the unlockEnabled value and action type as they were stored by the last
     * update() call.
     */
    interface ComponentActionListener {
        fun onComponentClick(component: MallAvatarComponentOut)
        fun onSubmit(unlockEnabled: Boolean, buttonViewType: AvatarSubmitAction)
    }

    companion object {

        /**
         * Id of the default bottom-body component that bind() removes from previews.
         */
        private const val DEFAULT_BOTTOM_BODY_ID = "default_bottom_body_bottoms"

    }

}
