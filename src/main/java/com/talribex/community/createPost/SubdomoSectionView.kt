/*
 * Shows a RecyclerView of subdomo sections: an optional group of AI-suggested subdomos, a title
 * section, then one section per collection holding its subdomos and a trailing load-more row. bind
 * stores the data and listener and refreshes SectionAdapter. SectionAdapter maps each section
 * index to a collection through collectionIndex, with an offset that depends on whether AI
 * subdomos exist. Paging state for each collection lives in hasMoreMap and loadingStatus, keyed by
 * collection id and read when load-more rows are bound. Subdomo picks from the AI group reach the
 * listener's onMessage, and load-more taps reach onCollectionIdSelected with the collection id.
 */
package com.talribex.community.createPost

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoItemBinding
import app.ui.binding2.DiscoverSubdomoLoadMoreBinding
import app.ui.binding2.DiscoverSubdomoSectionViewBinding
import app.ui.binding2.PostToSubdomoGroupItemBinding
import app.ui.binding2.SubdomosRecommendTitleViewHolderBinding
import app.ui.binding2.SubdomosRecommendViewBinding
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.community.AiSubdomoViewHolder
import com.talribex.community.community.SubdomoSelectionListener
import com.talribex.community.discover.DiscoverFragment
import com.talribex.community.discover.DiscoverSubdomoViewHolder
import com.talribex.community.service.model.DiscoverCommunityCollectionOut
import com.talribex.community.service.model.UserSubdomo
import platform.DimensionUtils

class SubdomoSectionView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), SubdomoSelectionListener {
    interface CollectionActionListener : RecyclerSectionAdapter.Callback {
        fun onCollectionIdSelected(collectionId: String)
    }

    private val binding: SubdomosRecommendViewBinding
    private var aiSubdomos = listOf<UserSubdomo>()
    private var collections = listOf<DiscoverCommunityCollectionOut>()
    /**
     * Read by isLoadingAt; an id with no entry counts as not loading.
     */
    var loadingStatus = mutableMapOf<String, Boolean>()
    /**
     * Filled by setCollections and read by hasMoreAt; an id with no entry counts as having no
     * more.
     */
    var hasMoreMap = mutableMapOf<String, Boolean>()
    var adapter = SectionAdapter()
    private var listener: CollectionActionListener? = null

    private fun setAiSubdomos(value: List<UserSubdomo>) {
        aiSubdomos = value
        adapter.notifyDataSetChanged()
    }

    private fun setCollections(value: List<DiscoverCommunityCollectionOut>) {
        collections = value
        for (c in value) {
            // A collection arriving with 3 or more subdomos is taken to have more, while 2 gives
            // false; this overwrites any earlier value for the same id.
            hasMoreMap[c.id] = c.subdomos.size >= 3
        }
        adapter.notifyDataSetChanged()
    }

    inner class SectionAdapter : RecyclerSectionAdapter() {
        var listener: Callback? = null

        override fun getRowViewType(section: Int, row: Int): Int {
            // Example: a collection of 4 subdomos has rows 0 to 3 as subdomos and row 4 as its
            // load-more row.
            val collectionIndex = this.collectionIndex(section)
            val collection = collections.getOrNull(collectionIndex)
            // 1: load-more row after the collection's subdomos
            return if (row >= (collection?.subdomos?.size ?: 0)) {
                1
            } else {
                TYPE_ROW
            }
        }

        /**
         * With AI subdomos, sections 0 and 1 are the AI group and the title, so section 2 maps to
         * collection 0; without them, section 1 does. Non-collection sections give -1 or less,
         * which getOrNull turns into null.
         */
        private fun collectionIndex(section: Int) =
            if (aiSubdomos.isNotEmpty()) section - 2 else section - 1

        override fun getSectionViewType(section: Int): Int {
            // 2: collection header
            val views =
                mutableListOf(TYPE_EMPTY, 2)
            if (aiSubdomos.isNotEmpty()) {
                views.add(0, TYPE_AI_SUBDOMOS)
            }
            return views.getOrNull(section) ?: 2
        }

        /**
         * Every section has a header, so the AI group and the title, having no rows, are drawn
         * entirely by their header.
         */
        override fun hasHeader(section: Int) = true

        override fun getRowCount(section: Int): Int {
            return when (getSectionViewType(section)) {
                TYPE_EMPTY -> {
                    0
                }

                TYPE_AI_SUBDOMOS -> {
                    0
                }

                else -> {
                    // One row per subdomo plus the load-more row, so 4 subdomos give 5 rows.
                    collections[collectionIndex(section)].subdomos.count() + 1
                }
            }

        }

        override fun getSectionCount(): Int {
            // The leading AI group and title sections plus one per collection: 3 collections give
            // 5 sections with AI subdomos and 4 without.
            return if (aiSubdomos.isNotEmpty()) {
                1 + collections.count() + 1
            } else {
                collections.count() + 1
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    DiscoverFragment.LoadMoreViewHolder(
                        DiscoverSubdomoLoadMoreBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                2 -> {
                    DiscoverFragment.SectionHeaderViewHolder(
                        DiscoverSubdomoSectionViewBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                TYPE_EMPTY -> {
                    SubdomosRecommendTitleViewHolder(
                        SubdomosRecommendTitleViewHolderBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                TYPE_AI_SUBDOMOS -> {
                    AiSubdomoViewHolder(
                        PostToSubdomoGroupItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                else -> {
                    DiscoverSubdomoViewHolder(
                        DiscoverSubdomoItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
            }
        }

        override fun bindRow(
            holder: RecyclerView.ViewHolder, section: Int, row: Int
        ) {
            val collection =
                collections.getOrNull(collectionIndex(section))
            val subdomoCount = collection?.subdomos?.size ?: 0
            // Rows past the subdomos are load-more rows; a holder of another type fails the as?
            // cast and stays unbound.
            if (row < subdomoCount) {
                val subdomo = collection?.subdomos?.getOrNull(row)
                if (subdomo != null) {
                    val vh = (holder as? DiscoverSubdomoViewHolder)
                    // Subdomo rows use the adapter's listener, which bind sets.
                    vh?.bind(subdomo, subdomo.joined, listener, {}, true)
                }
            } else {
                val vh = holder as? DiscoverFragment.LoadMoreViewHolder
                // A load-more tap goes to the view's own listener with this section's collection
                // id; it does nothing if the section has no collection.
                vh?.bindLoadMore(hasMoreAt(section), isLoadingAt(section)) {
                    collection?.let { this@SubdomoSectionView.listener?.onCollectionIdSelected(it.id) }
                }
            }
        }

        override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {
            val vh = holder as? DiscoverFragment.SectionHeaderViewHolder
            if (vh != null) {
                // Only collection headers match this cast; the title section's holder matches
                // neither cast and gets no binding.
                val collection = collections.getOrNull(collectionIndex(section)) ?: return
                vh.setTitle(collection.title, {}, true)
            }
            val aiVh = holder as? AiSubdomoViewHolder
            // The AI group reports picks back to this view through onSubdomoSelected.
            aiVh?.bind(aiSubdomos, this@SubdomoSectionView)
        }

        private fun isLoadingAt(section: Int): Boolean {
            val collection = collections.getOrNull(collectionIndex(section))
            return if (collection == null) {
                false
            } else {
                loadingStatus[collection.id] ?: false
            }
        }

        private fun hasMoreAt(section: Int): Boolean {
            val collection = collections.getOrNull(collectionIndex(section))
            return if (collection == null) {
                false
            } else {
                hasMoreMap[collection.id] ?: false
            }
        }

    }

    init {
        binding = SubdomosRecommendViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.recyclerView.adapter = adapter
        // Gives only the last adapter item a 60 dp bottom offset; other items get no extra offset.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }
        })
    }

    /**
     * Does nothing when no listener has been bound.
     */
    override fun onSubdomoSelected(subdomoId: String) {
        listener?.onMessage(subdomoId)
    }

    fun bind(
        aiSubdomos: List<UserSubdomo>,
        collections: List<DiscoverCommunityCollectionOut>,
        listener: CollectionActionListener?
    ) {
        setAiSubdomos(aiSubdomos)
        setCollections(collections)
        // The view's listener serves load-more taps and AI picks, while the adapter's copy serves
        // subdomo rows.
        this@SubdomoSectionView.listener = listener
        adapter.listener = listener
    }

    companion object {
        /**
         * View type ids that onCreateViewHolder switches on, alongside the literal 1 for load-more
         * rows and 2 for collection headers; TYPE_ROW marks subdomo rows.
         */
        const val TYPE_ROW = 0
        const val TYPE_COLLECTION = 1
        const val TYPE_SUBDOMO = 2
        const val TYPE_EMPTY = 3
        const val TYPE_AI_SUBDOMOS = 4

        const val TYPE_FOOTER = 3
    }
}
