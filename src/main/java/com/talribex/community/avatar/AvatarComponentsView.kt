/*
 * A ConstraintLayout that shows avatar components in a three-column grid, each cell drawn as a
 * small avatar preview with a lock state, a red dot and a status or price, with an optional
 * full-width color picker cell at position 0 and a color swatch container above the grid. The
 * caller supplies data and callbacks through configure. Setting components, colorStyles or
 * selectedComponentIds recomputes listSelectedComponentIds, keeping only ids found in the current
 * components. Any of these changes then calls refreshColorPicker and redraws the adapter. Taps on
 * cells and on the swatch container are reported through ComponentListener.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.binding2.AvatarComponentsViewBinding
import app.ui.binding2.AvatarComponentsItemBinding
import com.talribex.community.R
import com.talribex.community.service.model.AvatarCategory
import com.talribex.community.service.model.AvatarComponentPrice
import com.talribex.community.service.model.CurrencyType
import com.talribex.community.service.model.MallAvatarComponentOut
import com.talribex.uikit.view.clipToBoundsOutline
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.DomoAvatarView
import cool.domo.avatar.DomoColorUtils
import cool.domo.avatar.model.Avatar
import cool.domo.avatar.model.AvatarComponent
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.math.ceil
import kotlin.math.floor

class AvatarComponentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks to the host: shouldShowRedDot is asked once per bind of an unlocked cell,
     * onComponentsSelected gets a one-element list on a cell tap, and
     * onCustomizableClassesSelected gets the non-default classes of the first selected component
     * when the swatch container is tapped.
     */
    interface ComponentListener {
        fun shouldShowRedDot(componentOut: MallAvatarComponentOut): Boolean
        fun onComponentsSelected(components: List<AvatarComponent>)
        fun onCustomizableClassesSelected(classes: List<String>)
    }

    private var selectionListener: ComponentListener? = null
    private var clickListener: AvatarCustomizationTab? = null
    /**
     * When true, the adapter puts a full-width picker cell at position 0, and every component sits
     * one position later.
     */
    private var showColorPicker: Boolean = false
    /**
     * Only gates the swatch container; it still stays hidden when the selected component has no
     * non-default customizable classes.
     */
    private var showPickerContainer: Boolean = false
    private val binding = AvatarComponentsViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The order matters: ids are re-filtered first so refreshColorPicker reads the new selection.
     * If that filtering changes the list, its own setter refreshes and redraws a second time.
     */
    private var components: List<MallAvatarComponentOut> = listOf()
        set(value) {
            if (value == field) return
            field = value
            syncListSelectedIds()
            refreshColorPicker()
            adapter.notifyDataSetChanged()
        }
    private val adapter = ComponentAdapter()
    /**
     * Maps a customizable class name to a color string; each cell's preview avatar and the swatch
     * color read it.
     */
    var colorStyles: Map<String, String> = mapOf()
        set(value) {
            if (value == field) return
            field = value
            refreshColorPicker()
            adapter.notifyDataSetChanged()
        }
    /**
     * Derived state, written only by syncListSelectedIds; the equality check skips a redraw when
     * filtering gives the same list.
     */
    var listSelectedComponentIds: List<String> = listOf()
        private set(value) {
            if (value == field) return
            field = value
            refreshColorPicker()
            adapter.notifyDataSetChanged()
        }
    /**
     * Has no equality check, so assigning the same list still re-filters, e.g. [a, x] with
     * components a and b gives [a].
     */
    var selectedComponentIds: List<String> = listOf()
        set(value) {
            field = value
            syncListSelectedIds()
        }
    /**
     * Read only by the item decoration, which subtracts one from positions and from the item count
     * when it is set.
     */
    var haveHeaderView: Boolean = false
    /**
     * A single instance that the picker view holder wraps; only position 0 can have the picker
     * type.
     */
    var colorPickerView = AvatarColorPickerView(context)
    /**
     * Raw names of the default classes, which are excluded everywhere the picker decides what to
     * show or report.
     */
    private val defaultCustomizableClasses = DomoAvatarView.DefaultCustomizableClass.entries.map { it.raw }

    init {
        binding.colorPickerContainerView.clipToBoundsOutline()
        binding.colorContentView.clipToBoundsOutline()
        // The picker cell spans all three columns; component cells take one.
        val spanCount = 3
        binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = adapter.getItemViewType(position)
                    return when (viewType) {
                        VIEW_TYPE_COLOR_PICKER -> spanCount
                        VIEW_TYPE_COMPONENT -> 1
                        else -> 1
                    }
                }
            }
        }
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // Adds 60dp below each cell in the last row, e.g. 7 items without a header
                    // gives rows = ceil(7/3) = 3, and position 6 gives row floor(6/3) = 2, which
                    // equals rows - 1.
                    val itemPosition = parent.getChildAdapterPosition(view) - (if (haveHeaderView) 1 else 0)
                    // Without an attached adapter no offset is set.
                    val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return
                    val rows = ceil((adapter.itemCount.toFloat() - (if (haveHeaderView) 1 else 0)) / spanCount).toInt()
                    val lastRowPosition = floor(itemPosition.toFloat() / spanCount).toInt()
                    val isLastRow = lastRowPosition == rows - 1
                    if (isLastRow) {
                        // extra bottom space below the last row
                        outRect.bottom = DimensionUtils.dpToPx(60)
                    }
                }
            }
        )
        binding.recyclerView.adapter = adapter
        // Returns quietly when nothing is selected, when the selected id is not in components, or
        // when that component has no customizable classes.
        binding.colorPickerContainerView.setDebouncedClickListener {
            val selectedComponentId = listSelectedComponentIds.firstOrNull() ?: return@setDebouncedClickListener
            val component = components.firstOrNull { it.id == selectedComponentId } ?: return@setDebouncedClickListener
            val customizableClasses = component.customizableClasses ?: return@setDebouncedClickListener
            selectionListener?.onCustomizableClassesSelected(customizableClasses.filter { !defaultCustomizableClasses.contains(it)  }.toList())
        }
    }

    val layoutManager: RecyclerView.LayoutManager? get() = binding.recyclerView.layoutManager

    /**
     * Assigning components first runs its setter while the old flags and listener are still set,
     * so the refresh and redraw at the end apply the new showColorPicker and showPickerContainer.
     */
    fun configure(
        components: List<MallAvatarComponentOut>,
        listener: ComponentListener?,
        tab: AvatarCustomizationTab? = null,
        showColorPicker: Boolean = false,
        showPickerContainer: Boolean = false,
    ) {
        this.components = components
        this.selectionListener = listener
        this.clickListener = tab
        this.showColorPicker = showColorPicker
        this.showPickerContainer = showPickerContainer
        refreshColorPicker()
        adapter.notifyDataSetChanged()
    }

    /**
     * Uses only the first selected id. The swatch takes the color of the first non-default class
     * that has an entry in colorStyles, e.g. classes [default, hair] with a hair style set shows
     * hair's parsed color. With no match it is transparent.
     */
    private fun refreshColorPicker(
    ) {
        val selectedComponentId =
            listSelectedComponentIds.firstOrNull()
        val component = components.firstOrNull { it.id == selectedComponentId }
        val customizableClasses = component?.customizableClasses
        if (customizableClasses != null) {
            val filteredClasses = customizableClasses.filter { !defaultCustomizableClasses.contains(it) }
            binding.colorPickerContainerView.isVisible = showPickerContainer && filteredClasses.isNotEmpty()
            val selectedColors = filteredClasses.firstNotNullOfOrNull { colorStyles[it] }
            if (selectedColors != null) {
                binding.colorContentView.setBackgroundColor(DomoColorUtils.parseColor(selectedColors))
            } else {
                binding.colorContentView.setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            binding.colorPickerContainerView.isVisible = false
            binding.colorContentView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Keeps the order of selectedComponentIds and checks each id against every component.
     */
    private fun syncListSelectedIds() {
        // filter out ids which not in components
        listSelectedComponentIds = selectedComponentIds.filter { components.any {
            component -> component.id == it
        } }
    }

    inner class ComponentAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Counts one extra item for the picker cell.
         */
        override fun getItemCount(): Int =
            if (showColorPicker) components.size + 1 else components.size

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                if (showColorPicker) VIEW_TYPE_COLOR_PICKER else VIEW_TYPE_COMPONENT
            } else {
                VIEW_TYPE_COMPONENT
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is ComponentViewHolder) {
                // Picker holders are not ComponentViewHolder and get no binding; getOrNull skips
                // any position outside components.
                val adjustedPosition = if (showColorPicker) position - 1 else position
                val component = components.getOrNull(adjustedPosition) ?: return
                holder.bind(
                    colorStyles,
                    listSelectedComponentIds.contains(component.id),
                    component,
                    component.prices,
                    selectionListener
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return when (viewType) {
                VIEW_TYPE_COLOR_PICKER -> {
                    // Wraps the shared colorPickerView rather than inflating a new view.
                    object : ViewHolder(colorPickerView) {}
                }
                VIEW_TYPE_COMPONENT -> {
                    val binding = AvatarComponentsItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    ComponentViewHolder(binding)
                }
                else -> {
                    val binding = AvatarComponentsItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    ComponentViewHolder(binding)
                }
            }
        }
    }

    inner class ComponentViewHolder(val binding: AvatarComponentsItemBinding) : ViewHolder(binding.root) {
        
        init {
            binding.newUnlockRedDotView.clipToBoundsOutline()
        }

        fun bind(
            colorStyles: Map<String, String>,
            isSelected: Boolean,
            component: MallAvatarComponentOut,
            prices: List<AvatarComponentPrice>,
            listener: ComponentListener?,
        ) {
            // The preview starts from the default avatar, drops the default bottom body unless the
            // component's category shows bottom body, then appends the component itself.
            val avatarComponents = DomoAvatar.defaultComponents(itemView.context).toMutableList()
            val showBottomBodyComponents = AvatarCategory.showBottomBodyComponents()
            // 如果不是下半身服饰
            if (!showBottomBodyComponents.contains(component.categoryId)) {
                // 移除默认下半身服饰
                avatarComponents.removeAll { it.id == DEFAULT_BOTTOM_BODY_ID }
            }
            avatarComponents.add(component.toAvatarComponent())
            
            // Holders are recycled, so the unselected case must clear the background.
            if (isSelected) {
                binding.root.background = ContextCompat.getDrawable(itemView.context, R.drawable.avatar_components_item_unlock_card_bg)
            } else {
                binding.root.background = null
            }
            
            binding.avatarView.avatar = (
                Avatar(avatarComponents, colorStyles)
            )
            // price
            binding.moAmountContainerView.isVisible = false
            binding.coinsAmountContainerView.isVisible = false
            // status
            binding.statusTextView.isVisible = false
            binding.lockImageView.isInvisible = true
            itemView.setOnClickListener {
                listener?.onComponentsSelected(
                    listOf(component.toAvatarComponent())
                )
            }
            if (component.unlock) {
                // unlocked
                binding.lockImageView.isInvisible = true
                if (listener?.shouldShowRedDot(component) == true) {
                    binding.newUnlockRedDotView.isVisible = true
                } else {
                    binding.newUnlockRedDotView.isInvisible = true
                }
                // Each bind of an unlocked component records its id in the UnlockedAvatarHistory
                // instance.
                UnlockedAvatarHistory.getInstance().addId(component.id)
            } else {
                // locked
                binding.lockImageView.isVisible = true
                binding.newUnlockRedDotView.isVisible = false
            }
            // showPrices
            if (!component.festivalTitle.isNullOrEmpty()) {
                binding.statusTextView.text = component.festivalTitle
                binding.statusTextView.isVisible = true
            } else if (component.isVipUnlocked) {
                // context here is the enclosing view's context.
                binding.statusTextView.text = context.getString(R.string.domo_avatar_component_vip_unlocked)
                binding.statusTextView.isVisible = true
            } else if (component.purchased) {
                binding.statusTextView.text = context.getString(R.string.domo_purchased)
                binding.statusTextView.isVisible = true
            } else {
                for (price in prices) {
                    when (price.type) {
                        CurrencyType.DOMO_COINS -> {
                            // A coins price is shown only for locked components; a MO price is
                            // shown regardless of lock state.
                            if (!component.unlock) {
                                binding.coinsAmountTextView.text = price.amount.toString()
                                binding.coinsAmountContainerView.isVisible = true
                            }
                        }

                        CurrencyType.MO -> {
                            binding.moAmountTextView.text = price.amount.toString()
                            binding.moAmountContainerView.isVisible = true
                        }
                        else -> {}
                    }
                }
                // When both prices are visible, the coins container gets a 4dp left margin.
                // Otherwise it is reset to 0 so a recycled holder keeps no stale margin.
                val space =
                    if (binding.moAmountContainerView.isVisible && binding.coinsAmountContainerView.isVisible) {
                        DimensionUtils.dpToPx(4)
                    } else {
                        0
                    }
                binding.coinsAmountContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(space, 0, 0, 0)
                }
            }
        }
    }

    companion object {
        /**
         * Matched against default component ids to drop the default bottom body from previews.
         */
        private const val DEFAULT_BOTTOM_BODY_ID = "default_bottom_body_bottoms"

        /**
         * The view types that getItemViewType, onCreateViewHolder and the span lookup all switch
         * on.
         */
        private const val VIEW_TYPE_COLOR_PICKER = 0
        private const val VIEW_TYPE_COMPONENT = 1
    }
}
