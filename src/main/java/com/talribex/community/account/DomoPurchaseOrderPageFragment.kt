/*
 * Shows a paged list of purchase orders of one OrderListType, read from the fragment arguments,
 * with pull-to-refresh and load-more. fetchOrders asks the order service for pages of ten. Its
 * callback either replaces or extends the orders list, which the inner OrderAdapter reads
 * directly, and then sets the StateViewSwitcher to loading, empty, error or normal.
 * findViewForState maps those states to overlay views built in setupStateViews. Both network
 * callbacks check binding first, because a response can arrive after onDestroyView has cleared it.
 */
package com.talribex.community.account

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PurchaseOrderPageFragmentBinding
import app.ui.binding2.PurchaseOrderViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.withPlusPrefix
import com.talribex.community.loadOrderIcon
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.OrderListType
import com.talribex.community.service.model.OrderSimpleOut
import com.talribex.community.service.model.OrdersDataOut
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToRoundedOutline
import com.scwang.smart.refresh.layout.api.RefreshLayout
import platform.DimensionUtils.dp
import sh.tyy.tycore.common.setDebouncedClickListener
import java.text.SimpleDateFormat
import java.util.Locale

class DomoPurchaseOrderPageFragment: Fragment(), StateViewSwitcher.StateDataSource {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window,
     * so asynchronous code must test binding itself.
     */
    private var binding: PurchaseOrderPageFragmentBinding? = null
    private fun getBinding() = binding!!
    private var orderType: OrderListType? = null
    private lateinit var emptyView: View
    private lateinit var networkErrorView: View
    private val stateController = StateViewSwitcher()
    private val adapter = OrderAdapter()
    private var currentToast: Toast? = null
    /**
     * Formats order creation times in the device's default locale, for example "2021-03-04 09:15".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    /**
     * Replaced as a whole by updateOrders and never changed in place; the adapter reads it for its
     * count and rows.
     */
    private var orders = listOf<OrderSimpleOut>()

    private fun initView() {
        getBinding().recyclerView.adapter = adapter
        // Adds 16dp above the first row and 60dp below the last row; a single row gets both gaps.
        getBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 16.dp
                }
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = 60.dp
                }
            }
        })
        // A missing or unrecognised argument leaves orderType null, and then fetchOrders does
        // nothing.
        orderType = arguments?.getSerializable(EXTRA_PURCHASE_ORDER_TYPE) as? OrderListType
        // This sets the state to LOADING before the data source is attached; onViewCreated calls
        // applyVisibility later to show it.
        fetchOrders(true)
        stateController.setDataSource(this)
        getBinding().refreshLayout.setOnRefreshListener(::onRefresh)
        getBinding().refreshLayout.setOnLoadMoreListener(::onLoadMore)
    }

    private fun setupStateViews() {
        val context = this.context ?: return

        // Reuses the not-joined-community empty layout, hiding its button and replacing its text
        // with the empty-orders message.
        emptyView =
                layoutInflater.inflate(R.layout.empty_not_join_community, getBinding().errorViewContainer, false)
        getBinding().errorViewContainer.addView(
                emptyView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.findViewById<View>(R.id.empty_not_join_community_button).visibility = View.GONE
        emptyView.findViewById<TextView>(R.id.empty_not_join_community_text).text =
                context.getString(R.string.purchase_order_is_empty)

        networkErrorView =
                layoutInflater.inflate(R.layout.network_error_view, getBinding().errorViewContainer, false)
        getBinding().errorViewContainer.addView(
                networkErrorView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        val retryButton = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        // Retry reloads from offset 0, just as a pull-to-refresh would.
        retryButton.setDebouncedClickListener {
            fetchOrders(true)
        }
        val travelToHelpView = networkErrorView.findViewById<View>(R.id.travel_to_help)
        travelToHelpView.setDebouncedClickListener {
            // Records the help-page event before opening the help screen.
            DimoCommunity.getTracker()
                    ?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            val intent = Intent(context, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }

        // Setting listeners makes the overlays clickable, so taps on them are consumed instead of
        // reaching the list beneath.
        emptyView.setOnClickListener(::onEmptyViewClick)
        networkErrorView.setOnClickListener(::onNetworkErrorViewClick)
    }

    // Intentionally empty click handlers for the state overlays.
    private fun onEmptyViewClick(v: View) {}

    private fun onNetworkErrorViewClick(v: View) {}

    /**
     * Pass refresh = true to reload from the start and false to append the next page. It returns
     * without a request if there is no user, no token or no order type.
     */
    private fun fetchOrders(refresh: Boolean) {
        val userCenter = UserCenter.getInstance()
        val user = userCenter.getUser() ?: return
        val token = user.token ?: return
        val orderType = this.orderType ?: return
        // The loading overlay appears only when nothing is listed yet, so a refresh keeps the
        // current rows on screen.
        if (orders.isEmpty()) {
            stateController.state = LoadState.LOADING
        }
        // With 20 orders loaded, a load-more asks for offset 20 and limit 10; a refresh always
        // asks for offset 0.
        DomoServiceProvider.domoService(token)
                .getOrders(
                        offset = if (refresh) 0 else orders.size,
                        limit = 10,
                        type = orderType.raw
                ).enqueue(
                        object : DomoBaseApiCallback<DomoResult<OrdersDataOut>>() {
                            override fun onError(error: Throwable) {
                                if (binding == null) return
                                // Both indicators are finished because the call may have come from
                                // either a refresh or a load-more.
                                getBinding().refreshLayout.finishRefresh()
                                getBinding().refreshLayout.finishLoadMore()
                                // The error overlay is shown only when there is nothing to show;
                                // otherwise the list stays and only a toast reports the failure.
                                stateController.state = (
                                        if (orders.isEmpty()) {
                                            LoadState.ERROR
                                        } else {
                                            LoadState.NORMAL
                                        }
                                )
                                if (context != null) {
                                    showToast(
                                            getString(R.string.common_error_network),
                                            ToastBuilder.ToastStyle.ERROR
                                    )
                                }
                            }

                            override fun onSuccess(result: DomoResult<OrdersDataOut>) {
                                // Builds a new list: a refresh keeps only the new page, while a
                                // load-more puts the new page after the current orders.
                                val orders = mutableListOf<OrderSimpleOut>()
                                if (refresh) {
                                    orders.addAll(result.data.orders)
                                    if (binding == null) return
                                    // Clears an earlier no-more-data mark so that load-more works
                                    // again after a refresh.
                                    getBinding().refreshLayout.resetNoMoreData()
                                } else {
                                    orders.addAll(this@DomoPurchaseOrderPageFragment.orders)
                                    orders.addAll(result.data.orders)
                                }
                                if (binding == null) return
                                getBinding().refreshLayout.finishRefresh()
                                updateOrders(orders)
                                stateController.state = (
                                        if (this@DomoPurchaseOrderPageFragment.orders.isEmpty()) {
                                            LoadState.EMPTY
                                        } else {
                                            LoadState.NORMAL
                                        }
                                )
                                // Only an empty page marks the end. For example, after pages of
                                // 10, 10 and 5, the next request returns 0 orders and load-more is
                                // disabled. An empty first load shows the empty overlay instead.
                                if (result.data.orders.isEmpty() && this@DomoPurchaseOrderPageFragment.orders.isNotEmpty()) {
                                    getBinding().refreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    getBinding().refreshLayout.finishLoadMore()
                                }
                            }
                        }
                )
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        fetchOrders(true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        fetchOrders(false)
    }

    private fun updateOrders(orders: List<OrderSimpleOut>) {
        this@DomoPurchaseOrderPageFragment.orders = orders
        // A full rebind is needed because the first and last rows change their outline and
        // separator when the list grows.
        adapter.notifyDataSetChanged()
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val context = this.context ?: return
        // Cancels the previous toast so that repeated errors do not queue up behind each other.
        currentToast?.cancel()
        currentToast =
                ToastBuilder(context)
                        .setStyle(style)
                        .setText(text)
                        .build()
        currentToast?.show()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PurchaseOrderPageFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupStateViews()
        stateController.applyVisibility()
    }

    /**
     * No extra work on state changes; the switcher shows the overlays by itself.
     */
    override fun onStateChanged(oldState: LoadState, newState: LoadState) {}

    /**
     * Returns null for NORMAL, meaning no overlay. emptyView and networkErrorView are lateinit, so
     * this must not be asked for them before setupStateViews has run.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> binding?.loadingView
        }
    }

    companion object {
        private const val EXTRA_PURCHASE_ORDER_TYPE = "extra_purchase_order_type"

        /**
         * The type travels in the arguments Bundle, so a fragment recreated by the system gets it
         * back.
         */
        fun newInstance(orderType: OrderListType?): DomoPurchaseOrderPageFragment {
            val bundle = Bundle()
            bundle.putSerializable(
                    EXTRA_PURCHASE_ORDER_TYPE,
                    orderType
            )
            val fragment = DomoPurchaseOrderPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    inner class OrderAdapter: RecyclerView.Adapter<PurchaseOrderViewHolder>() {
        override fun getItemCount(): Int {
            return orders.size
        }

        /**
         * Chooses which corners to round from the row's position. With one row it gets ALL; with
         * three rows they get TOP, none and BOTTOM. The last row also hides its separator.
         */
        override fun onBindViewHolder(holder: PurchaseOrderViewHolder, position: Int) {
            val viewData = orders.getOrNull(position)
            val side =
                    if (position == 0) {
                        if (position == itemCount - 1) {
                            ReportPickerFragment.OutlineSide.ALL
                        } else {
                            ReportPickerFragment.OutlineSide.TOP
                        }
                    } else if (position == itemCount - 1) {
                        ReportPickerFragment.OutlineSide.BOTTOM
                    } else {
                        null
                    }
            // The listener captures the order bound at this moment, and it opens the detail screen
            // by the order's type and id.
            holder.itemView.setDebouncedClickListener {
                if (viewData != null) {
                    startActivity(DomoPurchaseOrderDetailActivity.createIntent(holder.itemView.context, viewData.orderType, viewData.id))
                }
            }
            holder.bind(viewData, side, position != itemCount - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseOrderViewHolder {
            val binding =
                    PurchaseOrderViewHolderBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                    )
            return PurchaseOrderViewHolder(binding)
        }
    }

    inner class PurchaseOrderViewHolder(
            val binding: PurchaseOrderViewHolderBinding,
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * The image corners are rounded once for each holder rather than on every bind.
         */
        init {
            binding.orderImageView.clipToRoundedOutline(12.dp)
        }

        fun bind(viewData: OrderSimpleOut?, side: ReportPickerFragment.OutlineSide?, showSeparator: Boolean) {
            binding.orderTitleTextView.text = viewData?.title
            // INVISIBLE keeps the separator's space, so the last row's height matches the others.
            binding.separatorView.visibility = if (showSeparator) View.VISIBLE else View.INVISIBLE
            val createdAt = viewData?.createdAt
            binding.orderCreateTimeTextView.text = if (viewData != null && createdAt != null) dateFormat.format(createdAt).toString() else null
            if (viewData != null) {
                // Negative amounts already carry a minus sign, and others go through
                // withPlusPrefix. For example, -3 shows "-3".
                val domoCoins = viewData.domoCoinsAmount
                if (domoCoins != null) {
                    // A null amount clears the text, so a reused row does not show an earlier
                    // order's amount.
                    binding.orderAmountTextView.text = if (domoCoins < 0) domoCoins.toString() else domoCoins.toString().withPlusPrefix()
                } else {
                    binding.orderAmountTextView.text = null
                }
            }
            if (viewData != null) {
                Glide.with(itemView.context)
                        .loadOrderIcon(viewData.icon, viewData.orderType)
                        .into(binding.orderImageView)
            }
            // Clipping is turned off for middle rows, so a recycled holder does not keep the
            // rounded outline of a first or last row.
            if (side != null) {
                val cornerRadius = 16.dp
                itemView.outlineProvider = side.createOutline(cornerRadius)
                itemView.clipToOutline = true
            } else {
                binding.root.clipToOutline = false
            }
        }
    }
}
