/*
 * Lets the user choose a subdomo and returns it to the caller as a parcelable result under
 * EXTRA_SUBDOMO. On start it sends the recent subdomo ids from the local store and the cache to
 * the repository. The response becomes subdomoData, whose setter fills SubdomoAdapter and the
 * discover section view. Meanwhile StateViewSwitcher shows a loading, error or recommendation
 * overlay through findViewForState. Choosing a member-only subdomo the user has not joined offers
 * a join; the join is shown at once and, on success, broadcast and returned as the result. The
 * search bar opens a separate picker whose choice is passed straight through as this activity's
 * result.
 */
package com.talribex.community.community

import com.talribex.community.StateViewSwitcher
import com.talribex.community.LoadState
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DomoBaseActivity
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.createPost.DomoSearchSubdomosActivity
import com.talribex.community.createPost.SubdomoSectionView
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DiscoverCommunityCollectionOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.PostToBody
import com.talribex.community.service.model.PostToSubdomosV2
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.PostToSubdomoGroupItemBinding
import app.ui.binding2.SubdomoItemBinding
import app.ui.binding2.SubdomoPickerActivityBinding
import app.ui.binding2.SubdomoSectionItemBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class SubdomoPickerActivity : DomoBaseActivity(), SubdomoSelectionListener,
    StateViewSwitcher.StateDataSource, SubdomoSectionView.CollectionActionListener {
    /**
     * Switches between overlay views by LoadState, asking findViewForState for the view of each
     * state.
     */
    private val stateController = StateViewSwitcher()
    /**
     * Response of the picker load; assigning it rebuilds every list the screen shows. It must only
     * be set after setupViews has created subdomosRecommendView. Null means nothing has loaded
     * yet: onStart uses this to decide whether to fetch, and loadData uses it to decide whether to
     * show the loading overlay.
     */
    var subdomoData: PostToSubdomosV2? = null
        set(value) {
            field = value
            adapter.setData(value?.recentlyVisitedAndFavoritesSubdomos() ?: emptyList())
            // Recently posted subdomos whose id is in getAllSubdomoIds are dropped. For example,
            // ids [a, b] with a in that set leave only b.
            adapter.recentPosted = value?.recentlyPosted?.filter {
                !DimoCommunity.instance.getAllSubdomoIds().contains(it.id)
            } ?: emptyList()
            // The recommended group is emptied on every assignment, so getItemCount and
            // getItemViewType leave out its row.
            adapter.recommended = emptyList()
            // The recommendation overlay receives the discover collections and is the view shown
            // when the load comes back EMPTY.
            subdomosRecommendView.bind(
                emptyList(), value?.discoverCollections ?: emptyList(), this
            )
        }
    private val repository = SubdomoRepository()
    private val adapter = SubdomoAdapter(this)
    private lateinit var networkErrorView: View
    private lateinit var subdomosRecommendView: SubdomoSectionView

    /**
     * Contract for callers opening this picker. Any result code other than RESULT_OK, or a missing
     * extra, yields null.
     */
    class SubdomoPickerContract : ActivityResultContract<Unit, SubdomoBase?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SubdomoPickerActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): SubdomoBase? {
            if (resultCode != Activity.RESULT_OK) return null
            return intent?.getParcelableExtra(EXTRA_SUBDOMO)
        }
    }

    /**
     * Uses the search activity's own contract, not the nested one above. A non-null choice is
     * forwarded as this activity's result, and the picker then finishes; a null one leaves the
     * picker open.
     */
    private val pickerLauncher = registerForActivityResult(
        DomoSearchSubdomosActivity.SubdomoPickerContract()
    ) { base ->
        if (base != null) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_SUBDOMO, base)
            })
            finishActivity()
        }
    }

    /**
     * Every finish through this path plays the dismiss animation after the activity finishes.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    // Finishes without the dismiss transition applied by finish().
    private fun finishActivity() {
        super.finish()
    }


    /**
     * Builds the error and recommendation overlays inside errorContainerView and wires the error
     * view's retry and help buttons.
     */
    private fun setupViews() {
        val binding = binding
        this.networkErrorView =
            layoutInflater.inflate(R.layout.network_error_view, binding.errorContainerView, false)
        // Each overlay fills the error container; the state controller decides which one is
        // visible.
        binding.errorContainerView.addView(this.networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.subdomosRecommendView = SubdomoSectionView(this)
        binding.errorContainerView.addView(this.subdomosRecommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
            .setDebouncedClickListener { onNetworkErrorClick(it) }
        this.networkErrorView.findViewById<View>(R.id.travel_to_help)
            .setDebouncedClickListener {
                DimoCommunity.analytics?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                startActivity(Intent(this, NetworkErrorHelpActivity::class.java))
            }
        // Overlay views consume clicks without acting on them.
        this.networkErrorView.setOnClickListener { }
        this.subdomosRecommendView.setOnClickListener { }
    }

    private fun onNetworkErrorClick(view: View) {
        loadData()
    }

    /**
     * Joins a member-only subdomo chosen in onSubdomoSelected. Without a signed-in user token, or
     * without a matching subdomo in subdomoData, it returns silently and nothing changes.
     */
    private fun joinSubdomo(subdomoId: String) {
        val token = UserCenter.instance.user?.token ?: return
        val subdomo = subdomoData?.subdomo(subdomoId) ?: return
        val body = JoinSubdomoBody(
            JoinAction.JOIN,
            subdomoId,
        )

        // Shows the join optimistically. A failed request, an error status (no body) or a non-zero
        // code sets the state back to LEAVE.
        adapter.updateJoinState(subdomoId, JoinAction.JOIN)
        DomoServiceProvider.domoService(token).joinSubdomo(body).enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
                adapter.updateJoinState(subdomoId, JoinAction.LEAVE)
            }

            override fun onResponse(
                call: Call<DomoCodeResult>,
                response: Response<DomoCodeResult>
            ) {
                val result = response.body()
                // Only code 0 counts as success. A success confirms the join with a toast,
                // notifies other screens through a local broadcast and returns the subdomo as the
                // picker result.
                if (result?.code == 0) {
                    ToastBuilder(this@SubdomoPickerActivity).setText(getString(R.string.join_success))
                        .setStyle(ToastBuilder.ToastStyle.NORMAL).show()
                    broadcastSubdomoChanged(subdomoId)
                    setResult(RESULT_OK, Intent().apply {
                        putExtra(EXTRA_SUBDOMO, subdomo)
                    })
                    finishActivity()
                } else {
                    showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
                    adapter.updateJoinState(subdomoId, JoinAction.LEAVE)
                }
            }
        })
    }

    /**
     * Fetches the next page of one discover collection when the recommendation view asks for more.
     * The offset is the number of subdomos already held for that section and the page size is 3.
     * Example: a section holding 6 requests offset 6; if 2 come back, the list grows to 8 and
     * hasMoreMap turns false because 2 < 3. The loading flag is set first and cleared on every
     * outcome.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadRecommendSection(sectionId: String) {
        val token = UserCenter.instance.user?.token ?: return
        subdomosRecommendView.loadingStatus[sectionId] = true
        subdomosRecommendView.adapter.notifyDataSetChanged()
        val offset = subdomoData?.discoverCollections?.find { it.id == sectionId }?.subdomos?.size ?: 0
        DomoServiceProvider.domoService(token)
            .getDiscoverCollection(sectionId, offset, 3)
            .enqueue(object : Callback<DomoResult<DiscoverCommunityCollectionOut>> {
                override fun onFailure(
                    call: Call<DomoResult<DiscoverCommunityCollectionOut>>,
                    t: Throwable
                ) {
                    subdomosRecommendView.loadingStatus[sectionId] = false
                    subdomosRecommendView.adapter.notifyDataSetChanged()
                    showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
                }

                override fun onResponse(
                    call: Call<DomoResult<DiscoverCommunityCollectionOut>>,
                    response: Response<DomoResult<DiscoverCommunityCollectionOut>>
                ) {
                    val result = response.body()?.data
                    // A missing body or data field is handled like a network failure: loading
                    // stops, an error toast shows and the collection is left unchanged.
                    if (result == null) {
                        subdomosRecommendView.loadingStatus[sectionId] = false
                        subdomosRecommendView.adapter.notifyDataSetChanged()
                        showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
                        return
                    }

                    val collection = subdomoData?.discoverCollections?.find { it.id == sectionId }
                    val allSubdomos = collection?.subdomos?.toMutableList()
                    // Items are appended only when the section still exists in the current
                    // subdomoData and has a list. Otherwise the page is dropped, though hasMoreMap
                    // and loadingStatus are still updated.
                    if (collection != null && allSubdomos != null) {
                        allSubdomos += result.subdomos
                        collection.subdomos = allSubdomos.toList()
                    }

                    subdomosRecommendView.hasMoreMap[sectionId] = result.subdomos.size >= 3
                    subdomosRecommendView.loadingStatus[sectionId] = false
                    subdomosRecommendView.adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Sends an in-process broadcast carrying the joined subdomo id. The action string and the
     * extra key must match what the receivers expect.
     */
    private fun broadcastSubdomoChanged(subdomoId: String) {
        val subdomoLocalBroadcast = LocalBroadcastManager.getInstance(this)
        val intent = Intent().apply {
            putExtra("extra_subdomo_id", subdomoId)
            action = "cool.domo.user.center.user.subdomos.did.change"
        }
        subdomoLocalBroadcast.sendBroadcast(intent)
    }

    /**
     * Pages further favorites, passing the current favorites count as page. An empty page turns
     * off further load-more. Each page is appended to subdomoData's favorites, but only when that
     * list already exists, and also to the adapter rows.
     */
    private fun loadMoreFavorites() {
        val data = subdomoData ?: return
        val favorites = data.favorites
        val offset = favorites?.size ?: 0
        repository.loadSubdomos(page = offset, success = { item ->
            val favorites = subdomoData?.favorites?.toMutableList() ?: mutableListOf()
            if (item.isEmpty()) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                binding.refreshLayout.finishLoadMore()
            }
            favorites += item
            subdomoData?.let {
                if (it.favorites != null) {
                    it.favorites = favorites
                }
            }
            adapter.appendSubdomos(item)
        }, failure = {
            binding.refreshLayout.finishLoadMore()
            showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
        })
    }

    private lateinit var binding: SubdomoPickerActivityBinding
    /**
     * Latest toast, kept so showMessage can cancel it before showing the next one and messages
     * never stack.
     */
    private var toast: Toast? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)
        binding = SubdomoPickerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.actionBar)
        binding.recyclerView.adapter = adapter

        // Adds 60dp of bottom space under the last row only, judged against the adapter's item
        // count at layout time.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }
        })

        binding.searchView.clipToRoundedOutline(DimensionUtils.dpToPx(10))
        // Opens the search picker; its choice comes back through pickerLauncher.
        binding.searchView.setDebouncedClickListener {
            pickerLauncher.launch()
        }

        // findViewForState returns views that setupViews creates. So the data source is set and
        // the overlays are built before visibility is first applied.
        stateController.setDataSource(this)
        setupViews()
        stateController.applyVisibility()

        // Load-more starts disabled. When it is enabled, each load-more gesture pages favorites
        // through loadMoreFavorites.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener {
            loadMoreFavorites()
        }
    }

    private fun showMessage(message: String, style: ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this).setStyle(style).setText(message).build()
        toast?.show()
    }

    override fun onStart() {
        super.onStart()
        // Fetches only while nothing is loaded, so returning from the search picker or the help
        // screen keeps the current lists.
        if (subdomoData == null) {
            loadData()
        }
    }

    /**
     * Requests picker data with the recent subdomo ids from the local store and the cache; each
     * list is empty when its source is absent. The loading overlay appears only while no data
     * exists; otherwise the current view stays until the result arrives.
     */
    private fun loadData() {
        if (subdomoData == null) {
            stateController.state = LoadState.LOADING
        }

        val local = DimoCommunity.instance.localStore?.getRecentSubdomoIds()?.toList() ?: emptyList()
        val cache = DimoCommunity.instance.cache?.getRecentSubdomoIds()?.toList() ?: emptyList()
        // Success chooses EMPTY when favorites, recently visited and recently posted are all
        // empty, which shows the recommendation overlay, and NORMAL otherwise. Failure shows the
        // network error overlay, a toast and a log entry.
        repository.postSubdomos(
            PostToBody(
                local,
                cache,
                true
            ),
            success = {
                stateController.state =
                    if (it.favorites.isEmpty() && it.recentlyVisited.isEmpty() && it.recentlyPosted.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
                subdomoData = it
            },
            failure = {
                stateController.state = LoadState.ERROR
                showMessage(getString(R.string.common_error_network), ToastStyle.ERROR)
                Log.e(LOG_TAG, "check cancellable fail: $it")
            })
    }

    override fun onStateChanged(
        old: LoadState, new: LoadState
    ) {

    }

    override fun onIndexChanged(index: Int) {

    }

    /**
     * A tap forwarded from the recommendation view is handled the same way as a selection from the
     * list.
     */
    override fun onMessage(subdomoId: String) {
        onSubdomoSelected(subdomoId)
    }

    override fun onCollectionIdSelected(sectionId: String) {
        loadRecommendSection(sectionId)
    }

    /**
     * Returns the tapped subdomo as the result and finishes; ids missing from subdomoData are
     * ignored. A member-only subdomo the user has not joined is not returned directly. Instead a
     * dialog offers to join through joinSubdomo or to go back.
     */
    override fun onSubdomoSelected(subdomoId: String) {
        val base = subdomoData?.subdomo(subdomoId) ?: return
        if (base.postingLimit == PostingLimitType.MEMBER_ONLY && !base.joined) {
            val dialog = DialogStyleFactory.createBuilder(this)
                .setTitle(R.string.domo_alert_post_create_only_member_title)
                .setMessage(R.string.domo_alert_post_create_only_member_desc)
                .setPositiveButton(R.string.domo_alert_action_join_subdomo) { dialog, which ->
                    joinSubdomo(subdomoId)
                }.setNegativeButton(R.string.domo_alert_action_back) { dialog, which ->
                    // Do nothing
                }.create()

            dialog.showSafely()
            return
        }
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_SUBDOMO, base)
        })
        finishActivity()
    }

    /**
     * Maps each load state to its overlay. NORMAL maps to null, so no overlay view belongs to that
     * state.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.LOADING -> binding.loadingView
            LoadState.NORMAL -> null
            LoadState.EMPTY -> subdomosRecommendView
            LoadState.ERROR -> networkErrorView
        }
    }

    companion object {
        const val LOG_TAG = "SubdomoPicker"
        /**
         * Row order comes from the list in getItemViewType, not from these values. That is why the
         * section header (2) sits before the items (1).
         */
        private const val VIEW_TYPE_RECENT = 0
        private const val VIEW_TYPE_SECTION = 2
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_RECOMMENDED = 3
        /**
         * Intent extra key shared by every setResult call here and by
         * SubdomoPickerContract.parseResult.
         */
        private const val EXTRA_SUBDOMO = "subdomo"
    }

    /**
     * Rows, in order: the recently posted group, the recommended group, the section header, then
     * one row per subdomo. Each group row exists only when its list is non-empty, and the header
     * is counted only while subdomos is non-empty.
     */
    inner class SubdomoAdapter(private val listener: SubdomoSelectionListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Records the join state in subdomoData and redraws every row. It is used both to show a
         * join at once and to undo it after a failure.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateJoinState(subdomoId: String, joinAction: JoinAction) {
            subdomoData?.markSubdomoJoined(subdomoId, joinAction)
            notifyDataSetChanged()
        }

        /**
         * These setters skip equal lists and never notify, so callers such as setData and
         * appendSubdomos issue the notification themselves.
         */
        var subdomos: List<UserSubdomo> = listOf()
            set(value) {
                if (field == value) return
                field = value
            }

        var recommended: List<UserSubdomo> = listOf()
            set(value) {
                if (field == value) return
                field = value
            }

        var recentPosted: List<UserSubdomo> = listOf()
            set(value) {
                if (field == value) return
                field = value
            }

        /**
         * Example: 2 recently posted, no recommended and 5 subdomos give 1 + 0 + 1 + 5 = 7 rows.
         */
        override fun getItemCount(): Int {
            return listOf(
                if (subdomos.isNotEmpty()) 1 else 0, // section header
                if (recommended.isNotEmpty()) 1 else 0, // recommended group
                if (recentPosted.isNotEmpty()) 1 else 0, // recently posted group
                subdomos.size
            ).sum()
        }

        /**
         * Drops the group types whose lists are empty, then indexes by position; positions past
         * the short list are items. With recently posted present and nothing recommended, the list
         * is [RECENT, SECTION, ITEM]. So position 0 is the group, 1 is the header and 2 onward are
         * items.
         */
        override fun getItemViewType(position: Int): Int {
            return listOf(
                VIEW_TYPE_RECENT,
                VIEW_TYPE_RECOMMENDED,
                VIEW_TYPE_SECTION,
                VIEW_TYPE_ITEM,
            ).filter {
                if (it == VIEW_TYPE_RECENT) recentPosted.isNotEmpty()
                else if (it == VIEW_TYPE_RECOMMENDED) recommended.isNotEmpty()
                else true
            }.getOrElse(position) { VIEW_TYPE_ITEM }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            // The recently posted and recommended groups inflate the same group layout but use
            // different holders.
            return when (viewType) {
                VIEW_TYPE_RECENT -> RecentSubdomoViewHolder(
                    PostToSubdomoGroupItemBinding.inflate(
                        inflater, parent, false
                    )
                )

                VIEW_TYPE_SECTION -> SubdomoSectionViewHolder(
                    SubdomoSectionItemBinding.inflate(
                        inflater, parent, false
                    )
                )

                VIEW_TYPE_RECOMMENDED -> AiSubdomoViewHolder(
                    PostToSubdomoGroupItemBinding.inflate(
                        inflater, parent, false
                    )
                )

                else -> SubdomoViewHolder(
                    SubdomoItemBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
        }

        /**
         * Turns an adapter position into an index in subdomos by subtracting the header and any
         * group rows. Example: recently posted present (base 2) plus recommended present gives an
         * offset of 3, so position 3 maps to subdomos[0].
         */
        private fun toDataIndex(position: Int): Int {
            val base = if (recentPosted.isNotEmpty()) 2 else 1
            return position - (if (recommended.isNotEmpty()) base + 1 else base)

        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int
        ) {
            if (holder is SubdomoViewHolder) {
                // Positions outside subdomos bind nothing. The last argument is true for every row
                // except the final one.
                val subdomo = subdomos.getOrNull(toDataIndex(position)) ?: return
                holder.bind(subdomo, listener, position < itemCount - 1)
            } else if (holder is SubdomoSectionViewHolder) {
                val title = this@SubdomoPickerActivity.getString(R.string.recent_read_and_starred_subdomo)
                holder.bind(title, recentPosted.isNotEmpty())
            } else {
                if (holder is RecentSubdomoViewHolder) {
                    holder.bind(recentPosted, listener)
                }
                if (holder is AiSubdomoViewHolder) {
                    holder.bind(recommended, listener)
                }
            }
        }

        /**
         * Appends a page of subdomos loaded by loadMoreFavorites and notifies the adapter for a
         * range the size of that page.
         */
        fun appendSubdomos(listSubdomos: List<UserSubdomo>) {
            val oldIndex = subdomos.size
            val newSubdomos = subdomos.toMutableList()
            newSubdomos += listSubdomos

            subdomos = newSubdomos
            val startPosition = toDataIndex(oldIndex)
            notifyItemRangeChanged(startPosition, listSubdomos.size)
        }

        /**
         * Replaces the rows and redraws the whole list; the subdomoData setter calls it on every
         * assignment.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(listSubdomos: List<UserSubdomo>) {
            subdomos = listSubdomos
            adapter.notifyDataSetChanged()

        }
    }

}
