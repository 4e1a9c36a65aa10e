/*
 * Shows one order's details. It reads the order id and type from the launching Intent, fetches the
 * order with the signed-in user's token, and fills the header and footer cards from the result.
 * The Intent's type only chooses which header view is placed on screen at start. The fetched
 * order's own type chooses which header view receives the data. A StateViewSwitcher, with this
 * activity as its data source, swaps between the loading view, the network-error view and normal
 * content as loadOrder sets its state. In onCreate the binding must exist before initView runs,
 * and applyVisibility runs only after the data source is set and the overlay views exist.
 */
package com.talribex.community.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.Toast
import app.ui.binding2.PurchaseOrderDetailActivityBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.copyText
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.OrderDetailOut
import com.talribex.community.service.model.OrderType
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToRoundedOutline
import java.text.SimpleDateFormat
import java.util.Locale
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * 订单详情
 *
 * 1. 加载订单详情
 *  a. 成功 -> 显示订单详情
 *  b. 失败 -> 显示网络错误 View
 *  c. 加载 -> 显示 Loading View
 * 2. 依据订单类型创建相应的 View
 */
class DomoPurchaseOrderDetailActivity : DomoBaseActivity(), StateViewSwitcher.StateDataSource {
    companion object {

        private const val EXTRA_ORDER_TYPE = "extra_order_type"
        private const val EXTRA_ORDER_ID = "extra_order_id"

        /**
         * The order type travels as a Serializable extra and is read back with
         * getSerializableExtra in initView. The id travels as a plain string.
         */
        fun createIntent(
            context: Context,
            orderType: OrderType,
            orderId: String
        ): Intent {
            return Intent(
                context,
                DomoPurchaseOrderDetailActivity::class.java
            ).apply {
                putExtra(
                    EXTRA_ORDER_TYPE,
                    orderType
                )
                putExtra(EXTRA_ORDER_ID, orderId)
            }
        }
    }


    /**
     * Returns without touching the load state when there is no signed-in user, no token or no
     * order id, so the screen keeps whatever state it had. The retry button calls this again.
     */
    private fun loadOrder() {
        val user = UserCenter.instance.user ?: return
        val token = user.token ?: return

        val id = orderId ?: return

        // Set before the request so the loading overlay shows. The callback later moves the state
        // to ERROR or NORMAL.
        stateManager.state = LoadState.LOADING

        DomoServiceProvider
            .domoService(token)
            .getOrderDetail(id)
            .enqueue(object : DomoBaseApiCallback<DomoResult<OrderDetailOut>>() {

                override fun onError(t: Throwable) {
                    // ERROR makes findViewForState return the network-error view, and the toast
                    // repeats the message.
                    stateManager.state = LoadState.ERROR
                    showMessage(
                        getString(R.string.common_error_network),
                        ToastBuilder.ToastStyle.ERROR
                    )
                }

                override fun onSuccess(body: DomoResult<OrderDetailOut>) {
                    stateManager.state = LoadState.NORMAL
                    // The payload is passed on as it is, null included.
                    updateOrder(body.data)
                }
            })
    }

    /**
     * Holds the last loaded order. bindOrderDetail and the copy button both read it.
     */
    private var orderDetail: OrderDetailOut? = null

    private lateinit var networkErrorView: View
    /**
     * These header views are created lazily on first use: either when initView adds one to the
     * header, or when bindOrderDetail fills one. coinOrderView serves the recharge and both gift
     * types.
     */
    private val consumptionView: OrderDetailView by lazy { OrderDetailView(this) }
    private val coinOrderView: OrderSummaryView by lazy { OrderSummaryView(this) }
    /**
     * Shares errorViewContainerView with the network-error view; setupNetworkErrorView adds both.
     */
    private val loadingView: LoadingContainerView by lazy {
        LoadingContainerView(this)
    }
    private val stateManager = StateViewSwitcher()

    private fun setupNetworkErrorView() {
        // Inflated without attaching, then added to the container below with MATCH_PARENT in both
        // directions.
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            binding.errorViewContainerView,
            false
        )
        binding.errorViewContainerView.addView(
            networkErrorView,
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        networkErrorView
            .findViewById<View>(R.id.empty_signal_anomaly_button)
            .setDebouncedClickListener {
                // Retry puts the state back to LOADING through loadOrder.
                loadOrder()
            }
        networkErrorView
            .findViewById<View>(R.id.travel_to_help)
            .setDebouncedClickListener {
                // When recommendTracker is null, no event is sent, but the help screen still
                // opens.
                DimoCommunity.recommendTracker?.trackEvent(
                    AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName,
                    null
                )
                startActivity(
                    Intent(
                        this@DomoPurchaseOrderDetailActivity,
                        NetworkErrorHelpActivity::class.java
                    )
                )
            }
        binding.errorViewContainerView.addView(
            loadingView,
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        networkErrorView.setOnClickListener { view ->
            onNetworkErrorClick(view)
        }
    }

    // Consumes clicks on the error view so they do not reach the views below it.
    private fun onNetworkErrorClick(view: View?) {
    }

    private fun onOrderShareClick(view: View?) {
        // With no order loaded yet, an empty string is copied.
        val id = orderDetail?.id ?: ""
        DimensionUtils.copyText(this, id)
    }

    private var orderId: String? = null
    private var orderType: OrderType? = null

    /**
     * Kept so that showMessage can cancel the previous toast. Repeated errors then replace the
     * visible toast instead of queuing behind it.
     */
    private var toast: Toast? = null

    private fun updateOrder(value: OrderDetailOut?) {
        orderDetail = value

        bindOrderDetail()
    }

    private fun showMessage(message: String, style: ToastBuilder.ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(message)
            .build()

        toast?.show()
    }

    private fun bindOrderDetail() {
        binding.orderNumberTextView.text = orderDetail?.id

        // When the order has no pay way, the whole pay-way row is hidden rather than left blank.
        val payWayName = orderDetail?.payWay?.localizedName(this)
        if (payWayName == null) {
            binding.orderPayWayContainerView.visibility = View.GONE
        } else {
            binding.orderPayWayTextView.text = payWayName
        }

        // Each timestamp goes through the shared dateFormat, giving year-month-day
        // hour:minute:second text in 24-hour form.
        binding.orderCreateTimeTextView.text =
            orderDetail?.createdAt?.let {
                dateFormat.format(
                    it
                )
            }.toString()
        binding.orderPayTimeTextView.text = orderDetail?.purchaseAt?.let {
            dateFormat.format(
                it
            )
        }.toString()
        binding.orderCompleteTimeTextView.text = orderDetail?.completeAt?.let {
            dateFormat.format(
                it
            )
        }.toString()


        // Dispatches on the fetched order's own type. Recharge and both gift types fill the
        // summary view with the coin amount (0 when absent) and the price. Consumption fills the
        // detail view, and any other type leaves the header untouched. The filled view is on
        // screen only when the Intent's type made initView add that same view.
        when (orderDetail?.orderType) {
            OrderType.RECHARGE -> {
                orderDetail?.let {
                    coinOrderView.setOrderSummary(
                        it.orderType,
                        it.domoCoinsAmount ?: 0,
                        it.price
                    )
                }
            }

            OrderType.CONSUMPTION -> {
                orderDetail?.let {
                    consumptionView.setData(it)
                }
            }

            OrderType.GIVING_GIFT -> {
                orderDetail?.let {
                    coinOrderView.setOrderSummary(
                        it.orderType,
                        it.domoCoinsAmount ?: 0,
                        it.price
                    )
                }
            }

            OrderType.RECEIVING_GIFT -> {
                orderDetail?.let {
                    coinOrderView.setOrderSummary(
                        it.orderType,
                        it.domoCoinsAmount ?: 0,
                        it.price
                    )
                }
            }

            else -> {}
        }
    }
    /**
     * Uses Locale.getDefault() as it stands when the activity is constructed.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    private fun initView() {


        // Both cards get 16dp rounded corners, converted to pixels.
        binding.orderDetailHeaderContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.orderDetailFooterContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))


        binding.copyButton.setOnClickListener { view ->
            onOrderShareClick(view)
        }

        orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        // A missing or wrongly typed extra falls back to RECHARGE, which puts the summary view in
        // the header.
        orderType = (intent.getSerializableExtra(EXTRA_ORDER_TYPE) as? OrderType)
            ?: OrderType.RECHARGE

        // The header is cleared first so that exactly one header view sits in it, or none for an
        // unmatched type.
        binding.orderDetailHeaderContainerView.removeAllViews()
        when (orderType) {
            OrderType.RECHARGE -> {
                binding.orderDetailHeaderContainerView.addView(coinOrderView)
            }

            OrderType.CONSUMPTION -> {
                binding.orderDetailHeaderContainerView.addView(consumptionView)
            }

            OrderType.GIVING_GIFT -> {
                binding.orderDetailHeaderContainerView.addView(coinOrderView)
            }

            OrderType.RECEIVING_GIFT -> {
                binding.orderDetailHeaderContainerView.addView(coinOrderView)
            }

            else -> {}
        }

        // The fetch starts here, at the end of initView, before onCreate sets the data source and
        // builds the overlay views.
        loadOrder()
    }


    private lateinit var binding: PurchaseOrderDetailActivityBinding
    override fun onStateChanged(
        old: LoadState,
        new: LoadState
    ) {
    }

    /**
     * Maps each load state to its overlay view. EMPTY and every other state, NORMAL included,
     * return no view.
     */
    override fun findViewForState(state: LoadState): View? {
        when (state) {
            LoadState.ERROR -> {
                return networkErrorView
            }

            LoadState.LOADING -> {
                return loadingView
            }

            LoadState.EMPTY -> {
                return null
            }

            else -> return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PurchaseOrderDetailActivityBinding.inflate(layoutInflater)
        DimensionUtils.applyBackgroundColor(
            this,
            R.color.domo_window_background_color
        )
        setContentView(binding.root)

        setupToolbar(binding.toolBar)

        initView()

        // Must come before applyVisibility, and setupNetworkErrorView must too, because
        // findViewForState returns networkErrorView, which is lateinit until that setup runs.
        stateManager.setDataSource(this)
        setupNetworkErrorView()
        stateManager.applyVisibility()
    }


}
