/*
 * Shows the avatar closet as swipeable pages with matching tabs, one page for each
 * AvatarClosetCategory value. Page 0 holds an outfit from the history, page 1 lists every unlocked
 * component, and each later page lists the unlocked components of one main-menu category. The
 * fragment observes the activity-scoped AvatarViewModel and pushes mall data, outfit history,
 * colour styles and selected component ids into ClosetAdapter, whose setters rebind every page
 * when a value changes. Picks, item clicks and red-dot queries from the pages come back through
 * the fragment's own listener methods and are relayed to a ClosetListener, which by default is the
 * hosting activity.
 */
package com.talribex.community.avatar

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AvatarClosetComponentsViewHolderBinding
import app.ui.binding2.AvatarClosetFragmentBinding
import app.ui.binding2.AvatarClosetOutfitsViewHolderBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.R
import com.talribex.community.service.model.AvatarCategory
import com.talribex.community.service.model.ComponentCategoryOut
import com.talribex.community.service.model.DomoAvatarOut
import com.talribex.community.service.model.MallAvatarComponentOut
import cool.domo.avatar.DomoAvatar
import cool.domo.avatar.model.AvatarComponent

/**
 * The fragment implements both page listener interfaces itself, so pages only talk to the
 * fragment, which relays to listener; with no listener, picks are dropped and no red dot is shown.
 */
class AvatarClosetFragment : Fragment(), AvatarComponentsView.ComponentListener,
    AvatarHistoryOutfitsView.OnOutfitClickListener {

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var _binding: AvatarClosetFragmentBinding? = null

    // Shared with the hosting activity
    private val viewModel by viewModels<AvatarViewModel>(ownerProducer = { requireActivity() })

    /**
     * Built and attached in initView for each new view, and detached in onDestroyView.
     */
    private lateinit var mediator: TabLayoutMediator

    /**
     * A caller may set this before attach; onAttach only fills it while it is still null.
     */
    var listener: ClosetListener? = null

    /**
     * Owned by the fragment rather than the view, so it keeps its last data when the view is
     * recreated.
     */
    private val adapter by lazy { ClosetAdapter(this, this) }

    override fun onComponentsSelected(components: List<AvatarComponent>) {
        listener?.onComponentsSelected(components)
    }

    override fun onCustomizableClassesSelected(customizableClass: List<String>) {
        listener?.onCustomizableClassesSelected(customizableClass)
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Hosted in the avatar editor's layout, the editor hears the closet's picks.
        if (listener == null) listener = activity as? ClosetListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = AvatarClosetFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The pager adapter is cleared before super because the adapter outlives the view and must not
     * keep the old pager reachable.
     */
    override fun onDestroyView() {
        mediator.detach()
        binding.viewPager.adapter = null
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        // Without a context, the pager and tabs stay unconfigured.
        val context = context ?: return
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 2
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Tab labels come from bindTab by position, so tab order is the enum order of
        // AvatarClosetCategory, the same enum that sets the page count.
        mediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tabLayout, position ->
                bindTab(context, tabLayout, position)
            }
        mediator.attach()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewModel.mallLiveData.observe(viewLifecycleOwner) { data ->
            val majorCategories = AvatarCategory.avatarComponentMainMenus().mapNotNull { cateID ->
                data?.categories?.firstOrNull { it.id == cateID }
            }
            adapter.categories = majorCategories
            adapter.histories = data?.history ?: listOf()
        }
        viewModel.avatarLiveData.observe(viewLifecycleOwner) { avatar ->
            adapter.colorStyles = avatar.colorStyles
            adapter.selectedComponentIds = avatar.components.map { it.id }
        }
        // The page changes only while the view model's name is "closet". The query is uppercased
        // and looked up among enum names, and a null or unmatched query leaves the page as it is.
        viewModel.idLiveData.observe(viewLifecycleOwner) { query ->
            val isClosetPage = viewModel.nameLiveData.value == "closet"
            if (!isClosetPage) {
                return@observe
            }
            val items = AvatarClosetCategory.values().map { closetCategory ->
                closetCategory.name
            }
            val page = items.indexOf(query?.uppercase())
            if (page < 0) {
                return@observe
            }
            // false jumps straight to the page without the swipe animation.
            binding.viewPager.setCurrentItem(page, false)
        }
    }

    override fun onItemClick(position: Int) {
        listener?.selectCategoryPage(position)
    }

    override fun shouldShowRedDot(componentOut: MallAvatarComponentOut): Boolean {
        return listener?.shouldShowRedDot(componentOut) ?: false
    }

    /**
     * Extends ComponentListener so one host receives component picks as well as page selection.
     */
    interface ClosetListener : AvatarComponentsView.ComponentListener {
        fun selectCategoryPage(position: Int)
    }

    class ClosetAdapter(
        private val listener: AvatarComponentsView.ComponentListener,
        private val outfitClickListener: AvatarHistoryOutfitsView.OnOutfitClickListener
    ) : NestedRecyclerViewStateRecoverAdapter<ClosetViewHolder>() {

        /**
         * Each setter ignores an equal value. Otherwise it saves the visible page state and then
         * rebinds every page, even if only one page uses the value.
         */
        var categories: List<ComponentCategoryOut> = listOf()
            set(value) {
                if (value == field) {
                    return
                }
                field = value
                saveVisibleStates()
                notifyDataSetChanged()
            }

        var colorStyles: Map<String, String> = mapOf()
            set(value) {
                if (value == field) {
                    return
                }
                field = value
                saveVisibleStates()
                notifyDataSetChanged()
            }

        var selectedComponentIds: List<String> = listOf()
            set(value) {
                if (value == field) {
                    return
                }
                field = value
                saveVisibleStates()
                notifyDataSetChanged()
            }

        var histories: List<DomoAvatarOut> = listOf()
            set(value) {
                if (value == field) {
                    return
                }
                field = value
                saveVisibleStates()
                notifyDataSetChanged()
            }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                // The constant doubles as a position, so only page 0 gets the outfits layout.
                VIEW_TYPE_OUTFITS -> VIEW_TYPE_OUTFITS
                else -> VIEW_TYPE_CATEGORY
            }
        }

        override fun getItemCount(): Int {
            // The page count follows the enum, not the number of categories loaded.
            return AvatarClosetCategory.values().size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClosetViewHolder {
            return when (viewType) {
                VIEW_TYPE_OUTFITS -> {
                    val binding =
                        AvatarClosetOutfitsViewHolderBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false)
                    OutfitsViewHolder(binding, outfitClickListener)
                }
                VIEW_TYPE_CATEGORY -> {
                    val binding =
                        AvatarClosetComponentsViewHolderBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false)
                    ComponentsViewHolder(binding)
                }
                else -> {
                    val binding =
                        AvatarClosetComponentsViewHolderBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false)
                    ComponentsViewHolder(binding)
                }
            }
        }

        // The first two pages are not component categories
        private fun getCategoryAt(atPosition: Int): AvatarCategory? {
            // Position 2 gives index 0, the first main menu. Position 1 gives -1, which getOrNull
            // turns into null, the "All" case in onBindViewHolder; positions past the menu's end
            // are also null.
            val categoryPosition = atPosition - 2
            return AvatarCategory.avatarComponentMainMenus().getOrNull(categoryPosition)
        }

        override fun onBindViewHolder(holder: ClosetViewHolder, position: Int) {
            when (getItemViewType(position)) {
                VIEW_TYPE_OUTFITS -> {
                    if (holder is OutfitsViewHolder) {
                        holder.bind(histories)
                    }
                }
                VIEW_TYPE_CATEGORY -> {
                    val category = getCategoryAt(position)
                    val ownedComponents: List<MallAvatarComponentOut>
                    // A category page keeps only the unlocked components of its own category, or
                    // an empty list if the mall data lacks it. The null case merges the unlocked
                    // components of every loaded category.
                    ownedComponents = if (category != null) {
                        val componentCategory =
                            categories.firstOrNull { it.id == category }
                        componentCategory?.components?.filter { it.unlock } ?: listOf()
                    } else {
                        categories.flatMap { cate ->
                            cate.components.filter { it.unlock }
                        }
                    }
                    if (holder is ComponentsViewHolder) {
                        // "All" becomes the holder's id for the merged page, and the picker
                        // container is hidden there.
                        holder.bind(category?.raw ?: "All",
                            ownedComponents,
                            selectedComponentIds,
                            colorStyles,
                            listener,
                            showCategory = category != null)
                    }
                }
            }
            // Runs after bind, so the holder's lateinit id and its layout manager are already set
            // when the base adapter gets the holder.
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Each page exposes an id and a layoutManager through RecoverableViewHolder.
     */
    abstract class ClosetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        RecoverableViewHolder

    class OutfitsViewHolder(
        val binding: AvatarClosetOutfitsViewHolderBinding,
        val listener: AvatarHistoryOutfitsView.OnOutfitClickListener
    ) : ClosetViewHolder(binding.root) {

        /**
         * The outfits page reports no layout manager.
         */
        override val layoutManager: RecyclerView.LayoutManager?
            get() = null

        /**
         * Shows exactly one outfit: the default avatar components when there is no history,
         * otherwise only the last history entry.
         */
        fun bind(histories: List<DomoAvatarOut>) {
            if (histories.isEmpty()) {
                val context = this.itemView.context
                val defaultComponents = DomoAvatar.defaultComponents(context)
                val simpleComponents = defaultComponents.map { it.toSimpleComponentOut() }
                binding.avatarHistoryOutfitsView.bindHistories(listOf(
                    DomoAvatarOut(mapOf(), simpleComponents)),
                    listener)
            } else {
                binding.avatarHistoryOutfitsView.bindHistories(listOf(histories.last()),
                    listener)
            }
        }

        override val id: String
            get() = "outfits"
    }

    class ComponentsViewHolder(val binding: AvatarClosetComponentsViewHolderBinding) :
        ClosetViewHolder(binding.root) {

        override val layoutManager: RecyclerView.LayoutManager?
            get() = binding.avatarComponentsView.layoutManager

        /**
         * Set by bind; reading it before the first bind throws.
         */
        override lateinit var id: String

        fun bind(
            id: String,
            components: List<MallAvatarComponentOut>,
            selectedComponentIds: List<String>,
            colorStyles: Map<String, String>,
            listener: AvatarComponentsView.ComponentListener,
            showCategory: Boolean
        ) {
            this.id = id
            // Holders are recycled between pages, so the empty view is reset before each bind.
            binding.emptyClosetView.root.visibility = View.GONE
            if (components.isEmpty()) {
                binding.emptyClosetView.root.visibility = View.VISIBLE
                binding.avatarComponentsView.visibility = View.GONE
            } else {
                binding.avatarComponentsView.visibility = View.VISIBLE
                binding.avatarComponentsView.configure(components = components,
                    listener = listener,
                    showPickerContainer = showCategory)
                // Styles and selection are applied after configure on every bind, so a page
                // reflects the adapter's latest values.
                binding.avatarComponentsView.colorStyles = colorStyles
                binding.avatarComponentsView.selectedComponentIds = selectedComponentIds
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_OUTFITS = 0
        private const val VIEW_TYPE_CATEGORY = VIEW_TYPE_OUTFITS + 1

        private fun bindTab(context: Context, tabLayout: TabLayout.Tab, position: Int) {
            val textView = TextView(context).apply {
                // The position indexes the enum directly, which stays in range because
                // getItemCount uses that enum's size.
                text = AvatarClosetCategory.values()[position].getLabel(context)
                setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                textSize = 15f
                setTextColor(AppCompatResources.getColorStateList(context,
                    R.color.home_page_tab_color_state_list))
            }
            tabLayout.customView = textView
        }
    }
}
